// Stand-in for the web services that the app and its SDKs call: one small HTTP server on this machine
// (127.0.0.1, a free port). Each part registers its own handlers below; the app reaches the server
// through its settings, never a fixed address.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StubServer {
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once and returns its base address, "http://127.0.0.1:PORT". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // Each part's handlers:
            ChatStub.register(s);
            DeviceStub.register(s);
            AppServices.register(s);
            CorePages.register(s);
            HomeServices.register(s);
            ProductServices.register(s);
            DralefenStub.register(s);
            MitetiaStub.register(s);
            AccountServices.register(s);
            PaymentServices.register(s);
            ProXtraIdServices.register(s);
            SignInPages.register(s);
            FetchServices.register(s);
            OrderServices.register(s);
            GraphServices.register(s);
            ToolsServices.register(s);
            MessageCenterStub.register(s);
            SearchServices.register(s);
            LocalAdServices.register(s);
            ListServices.register(s);
            CartServices.register(s);
            StoreProfileServices.register(s);
            VoiceServices.register();
            SocialStub.register(s);
            CollectionServices.register(s);
            SpecialBuyServices.register(s);
            SponsoredServices.register(s);
            RecentlyViewedServices.register(s);
            BannerServices.register(s);
            InstantCheckoutServices.register(s);
            HomeRecommendationServices.register(s);
            ExplicitCustomerInputServices.register(s);
            ProductInfoServices.register(s);
            MultiSkuBulkServices.register(s);
            PIPRecommendationServices.register(s);
            ShippingServices.register(s);
            PurchasedItemServices.register(s);
            PIPBadgeServices.register(s);
            BuyBoxServices.register(s);
            IRGServices.register(s);
            AppliancePackagingServices.register(s);
            PaintColorServices.register(s);
            DeliverFromStoreServices.register(s);
            // each exchange on its own thread, as a web server answers its clients side by side
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
            server = s;
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
