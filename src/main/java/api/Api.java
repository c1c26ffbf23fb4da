/*
 * Describes an API as a display name plus the builder that creates its client, with the client
 * type C tying the builder and the key together only at compile time. The Client interface covers
 * the connection lifecycle, service lookup, sign-in needs and feature reporting. The ApiOptions
 * subtypes say whether an API takes no options, an Account or a GoogleSignInAccount. Clients come
 * from a builder, whose legacy entry point forwards to buildClient.
 */
package api;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

import connection.AccessController;
import connection.ConnectedCallback;
import connection.FailedCallback;
import feature.Feature;
import service.ClientSettings;
import service.ServiceClient;
import service.SignInConnectionListener;

public final class Api<O extends Api.ApiOptions> {

    public interface Client {
        void connect(final SignInConnectionListener signInConnectionListener, Set<Scope> scopes);

        void disconnect(String reason);

        boolean isConnected();

        boolean isConnecting();

        int getMinApkVersion();

        void checkAvailability();

        String getEndpointPackageName();

        String getStartServiceAction();

        void getRemoteService(ServiceClient.GetServiceCallbacks getServiceCallbacks);

        boolean requiresSignIn();

        boolean requiresGooglePlayServices();

        void provideAccessController(AccessController accessController);

        Set<Scope> getScopes();

        Feature[] getAvailableFeatures();
    }

    public static class AbstractClientKey<C> {}

    public static final class ClientKey<C extends Client> extends AbstractClientKey<C> {}

    public interface ApiOptions {
        /**
         * Shared instance for APIs without options; the int argument of the constructor it uses is
         * ignored.
         */
        NoOptions NO_OPTIONS = new NoOptions(0);

        final class NoOptions implements ApiOptions {
            public NoOptions() {}

            public NoOptions(int i) {}
        }

        interface HasAccount extends ApiOptions {
            Account getAccount();
        }

        interface HasGoogleSignInAccount extends ApiOptions {
            GoogleSignInAccount getGoogleSignInAccount();
        }
    }

    public final String name;

    public final AbstractClientBuilder<?, O> builder;

    /**
     * The clientKey argument only fixes C to match the builder's client type; the constructor
     * stores the name and builder and keeps no reference to the key.
     */
    public <C extends Client> Api(String name,
                    AbstractClientBuilder<C, O> clientBuilder,
                    ClientKey<C> clientKey) {
        this.name = name;
        this.builder = clientBuilder;
    }

    public abstract static class AbstractClientBuilder<T extends Client, O> extends BaseClientBuilder<T, O> {
        /**
         * Forwards its arguments unchanged to buildClient, so a subclass only has to override
         * buildClient for both entry points to work.
         */
        @Deprecated
        public Client buildClientLegacy(Context context,
                                     Looper looper,
                                     ClientSettings clientSettings,
                                     ApiOptions apiOptions,
                                     ApiClient.ConnectionCallbacks connectionCallbacks,
                                     ApiClient.OnConnectionFailedListener onConnectionFailedListener)
        {
            return buildClient(context, looper, clientSettings, apiOptions, connectionCallbacks, onConnectionFailedListener);
        }

        /**
         * The default throws UnsupportedOperationException, so every concrete builder must
         * override this before any client can be built from it.
         */
        public Client buildClient(Context context, Looper looper, ClientSettings clientSettings, ApiOptions apiOptions, ConnectedCallback connectionCallbacks, FailedCallback onConnectionFailedListener)
        {
            throw new UnsupportedOperationException("buildClient must be implemented");
        }
    }

    public static abstract class BaseClientBuilder<T, O> {}
}
