package fr.tallano.cwallet.dialog;

/**
 * Hilt injector for {@link SelectRetailerDialog}.
 */
public interface SelectRetailerDialog_GeneratedInjector {
  /**
   * Hilt calls this to fill the dialog's injected fields.
   */
  void injectSelectRetailerDialog(SelectRetailerDialog selectRetailerDialog);
}
