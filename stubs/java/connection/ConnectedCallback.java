// Stand-in for Play services' connected callback (plain type).
package connection;

public interface ConnectedCallback {
}
