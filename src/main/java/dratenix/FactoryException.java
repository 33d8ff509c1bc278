package dratenix;

/**
 * Exception thrown by the factories when a search cannot be created from the given parameters.
 */
public class FactoryException extends Exception {

    public FactoryException(String message) {
        super(message);
    }
}
