package stubs;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Stand-in for the servers outside this service: sys-service, sdk-service, hs-service (the medical-insurance
 * server), the data centre, the drug box, the internet-hospital refund and the decoction supplier. One small Spring
 * Boot application on one local port (stubs.yml); each controller in this package says which server it stands in for.
 */
@SpringBootApplication
public class StubsApplication {

    private static ConfigurableApplicationContext context;

    public static void main(String[] args) {
        start(args);
    }

    /**
     * Starts the stand-ins once in this JVM (the tests call it before the service starts).
     */
    public static synchronized ConfigurableApplicationContext start(String... args) {
        if (context == null) {
            SpringApplication application = new SpringApplication(StubsApplication.class);
            application.setDefaultProperties(java.util.Collections.singletonMap("spring.config.name", "stubs"));
            System.setProperty("spring.config.name", "stubs");
            try {
                context = application.run(args);
            } finally {
                System.clearProperty("spring.config.name");
            }
        }
        return context;
    }
}
