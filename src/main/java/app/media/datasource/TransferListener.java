package app.media.datasource;

/**
 * Listener of data source transfer events.
 */
public interface TransferListener {

  /**
   * Called when a transfer is being initialized.
   *
   * @param source The data source performing the transfer.
   * @param dataSpec Describes the data being transferred.
   * @param isNetwork Whether the data is transferred through the network.
   */
  void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork);

  /**
   * Called when a transfer starts.
   *
   * @param source The data source performing the transfer.
   * @param dataSpec Describes the data being transferred.
   * @param isNetwork Whether the data is transferred through the network.
   */
  void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork);

  /**
   * Called during a transfer.
   *
   * @param source The data source performing the transfer.
   * @param dataSpec Describes the data being transferred.
   * @param isNetwork Whether the data is transferred through the network.
   * @param bytesTransferred The number of bytes transferred since the previous call.
   */
  void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork,
      int bytesTransferred);

  /**
   * Called when a transfer ends.
   *
   * @param source The data source that was performing the transfer.
   * @param dataSpec Describes the data that was transferred.
   * @param isNetwork Whether the data is transferred through the network.
   */
  void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork);
}
