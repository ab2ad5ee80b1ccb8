/*
 * Holds one parsed HLS media playlist: base URL, segment list, media sequence and AES key
 * settings. It builds a decrypting Cipher per segment. The parser fills it through the setters,
 * which normalise the key URL and IV text. Key bytes arrive later via setKey, and createCipher can
 * only succeed once they are present.
 */
package download.m3u8;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class M3u8Playlist {
    public String baseUrl;
    public byte[] iv;
    public byte[] key;
    public String method;
    public long mediaSequence;
    public int maxRetries = 3;
    public int progress = 0;
    public String keyUrl;
    public ArrayList<M3u8Segment> segments = new ArrayList<>();

    /**
     * Decodes two hex digits per byte, e.g. "0a1b" gives {0x0a, 0x1b}. An odd trailing digit is
     * ignored. On a bad digit, decoding stops and the bytes so far are returned, with the rest
     * left zero.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null)
            return null;
        if (hexString.length() == 0)
            return new byte[0];

        byte[] byteArray = new byte[hexString.length() / 2];

        for (int i = 0; i < byteArray.length; i++) {
            String subStr = hexString.substring(2 * i, 2 * i + 2);
            try {
                byteArray[i] = ((byte) Integer.parseInt(subStr, 16));
            } catch (Exception e) {
                e.printStackTrace();
                return byteArray;
            }
        }

        return byteArray;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Absolute URLs are kept, scheme-relative ones get "http:", and anything else is resolved
     * against baseUrl. Null input throws.
     */
    public void setKeyUrl(String url) {
        if(url.startsWith("http")){
            this.keyUrl = url;
        }else if(url.startsWith("//")){
            this.keyUrl = "http:" + url;
        }else{
            this.keyUrl = M3u8Helper.resolveUrl(baseUrl,url);
        }
    }

    /**
     * Only 16-byte keys, the AES-128 size, are accepted; anything else leaves the current key
     * unchanged.
     */
    public void setKey(byte[] key) {
        if (key != null && key.length == 16)
            this.key = key;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMediaSequence(long mediaSequence) {
        this.mediaSequence = mediaSequence;
    }

    /**
     * After an optional "0x", 16 characters are taken as raw UTF-8 bytes and 32 as hex. Any other
     * length leaves iv unset, so createCipher falls back to the sequence-number IV.
     */
    public void setIv(String iv) {
        if (iv != null) {
            if (iv.startsWith("0x"))
                iv = iv.substring(2);
            if (iv.length() == 16) {
                try {
                    this.iv = iv.getBytes("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (iv.length() == 32) {
                this.iv = hexToBytes(iv);
            }
        }
    }

    /**
     * Requires a key URL as well as the method, since downloadKey has nothing to fetch without
     * one.
     */
    public boolean isAes128() {
        return "AES-128".equals(this.method) && !TextUtils.isEmpty(this.keyUrl);
    }

    public boolean hasKey() {
        return this.key != null;
    }

    /**
     * Returns null on any failure, including a missing key, so callers should check hasKey first.
     * Position is the segment's index in the list.
     */
    public Cipher createCipher(int position) {
        try {
            byte[] iv = this.iv;
            // When no IV was given, the segment's media sequence number (mediaSequence plus its
            // position in the list) is used as a 16-byte big-endian IV.
            if (iv == null) {
                // For example, mediaSequence 100 and position 2 give eight zero bytes followed by
                // the 64-bit value 102.
                iv = ByteBuffer.allocate(16).putLong(8, mediaSequence + position).array();
            }
            SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            return cipher;
        } catch (Exception e) {
            return null;
        }
    }

    public int getSegmentCount() {
        return this.segments.size();
    }

    public ArrayList<M3u8Segment> getSegments() {
        return this.segments;
    }

    /**
     * Valid means a base URL was set and at least one segment was parsed.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(this.baseUrl) && !this.segments.isEmpty();
    }

    public void addSegment(M3u8Segment segment) {
        this.segments.add(segment);
    }

    public String getKeyUrl() {
        return this.keyUrl;
    }
}
