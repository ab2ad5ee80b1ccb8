// Stand-in for ML Kit's task input marker (com.google.mlkit.common.sdkinternal.MLTaskInput).
package com.google.mlkit.common.sdkinternal;

public interface MLTaskInput {
}
