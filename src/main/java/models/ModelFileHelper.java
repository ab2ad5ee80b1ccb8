package models;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import connection.Logger;

/**
 * Helper for model files.
 */
public class ModelFileHelper {
    /**
     * Created once when the class loads and shared by all instances.
     */
    public static final Logger logger = new Logger("ModelFileHelper", "");

    /**
     * Prefix string for translate model files.
     */
    public static final String translateModelsPath =
            String.format("com.google.mlkit.%s.models", "translate");

    /**
     * Prefix string for custom model files.
     */
    public static final String customModelsPath =
            String.format("com.google.mlkit.%s.models", "custom");

    /**
     * Prefix string for base model files.
     */
    public static final String baseModelsPath = String.format("com.google.mlkit.%s.models", "base");

    /**
     * The prefixes above differ only in the middle segment, for example
     * "com.google.mlkit.custom.models".
     */
    public final MlKitContext sdk;

    /**
     * Creates a model file helper for the given ML Kit context.
     */
    public ModelFileHelper(MlKitContext sdk) {
        this.sdk = sdk;
    }

}
