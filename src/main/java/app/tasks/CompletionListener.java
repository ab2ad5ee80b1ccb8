/*
 * Combines the success, failure and cancel callbacks into one listener type.
 */
package app.tasks;

public interface CompletionListener extends
  OnSuccessListener,
  OnFailureListener,
  OnCanceledListener {}
