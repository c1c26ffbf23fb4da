// Stand-in for Play services' service client: its get-service callback type.
package service;

public abstract class ServiceClient {
    public interface GetServiceCallbacks {
    }
}
