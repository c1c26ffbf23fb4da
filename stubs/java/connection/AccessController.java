// Stand-in for Play services' account accessor handed to a client (plain type).
package connection;

public interface AccessController {
}
