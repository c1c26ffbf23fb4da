// Stand-in for Play services' sign-in connection listener (plain type).
package service;

public interface SignInConnectionListener {
}
