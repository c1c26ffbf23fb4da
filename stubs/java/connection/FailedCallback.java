// Stand-in for Play services' connection-failed callback (plain type).
package connection;

public interface FailedCallback {
}
