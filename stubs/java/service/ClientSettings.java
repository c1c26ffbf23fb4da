// Stand-in for Play services' client settings (plain type).
package service;

public final class ClientSettings {
}
