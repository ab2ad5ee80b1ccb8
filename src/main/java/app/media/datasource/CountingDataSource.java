/*
 * Wraps another DataSource, passing open, read, close, listener registration and the uri and
 * header queries straight through, while adding the byte counts that read returns into bytesRead.
 * open records the requested uri before delegating, then replaces it and the headers with what the
 * upstream reports once it has opened. As a result, getUri and getResponseHeaders keep the last
 * open's values even after close.
 */
package app.media.datasource;

import android.net.Uri;

import app.media.util.Assertions;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * {@link DataSource} wrapper that counts the number of bytes read from it.
 */
public final class CountingDataSource implements DataSource {

  public final DataSource upstream;

  public Uri uri;
  public Map<String, List<String>> responseHeaders;
  /**
   * Accumulates across every open and read until resetBytesRead is called; open does not clear it.
   */
  public long bytesRead;

  /**
   * @param upstream The {@link DataSource} from which data should be read.
   */
  public CountingDataSource(DataSource upstream) {
    this.upstream = Assertions.checkNotNull(upstream);
    uri = Uri.EMPTY;
    responseHeaders = Collections.emptyMap();
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    uri = dataSpec.uri;
    // Cleared before delegating, so if upstream.open throws, headers from an earlier open are not
    // left paired with the new uri.
    responseHeaders = Collections.emptyMap();
    long readLength = upstream.open(dataSpec);
    uri = Assertions.checkNotNull(uri());
    responseHeaders = responseHeaders();
    return readLength;
  }

  @Override
  public Map<String, List<String>> responseHeaders() {
    return upstream.responseHeaders();
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {
    this.upstream.addTransferListener(transferListener);
  }

  @Override
  public Uri uri() {
    return upstream.uri();
  }

  public Uri getUri() { return uri; }

  public long getBytesRead() { return bytesRead; }

  public Map<String, List<String>> getResponseHeaders() {
    return responseHeaders;
  }

  public void resetBytesRead() {
    bytesRead = 0;
  }

  @Override
  public void close() throws IOException {
    upstream.close();
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    int readLength = upstream.read(buffer, offset, length);
    // -1 marks the end of the input
    if (readLength != -1) {
      bytesRead += readLength;
    }
    return readLength;
  }

}
