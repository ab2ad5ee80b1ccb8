/*
 * Identifies a client connection by its api object, options and account name, so it can serve as a
 * map key. The hash is computed once in the constructor. All three fields are final, so it stays
 * consistent with equals, which compares the same three fields.
 */
package api.internal;

import com.google.android.gms.common.api.OooO00o_2;

import connection.ObjectHelper;

public final class ApiKey {
    public final OooO00o_2 api;
    public final int hashCode;
    public final String accountName;
    public final OooO00o_2.OooO0o_2 options;

    public ApiKey(OooO00o_2 api, OooO00o_2.OooO0o_2 options, String accountName) {
        this.api = api;
        this.options = options;
        this.accountName = accountName;
        // Cached here so each map lookup avoids rehashing; keys built from equal parts get equal
        // hashes.
        this.hashCode = ObjectHelper.hash(api, options, accountName);
    }

    public static ApiKey of(OooO00o_2 api, OooO00o_2.OooO0o_2 options, String accountName) {
        return new ApiKey(api, options, accountName);
    }

    public final String getApiName() {
        return this.api.OooO0O0();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey apiKey = (ApiKey) obj;
        return ObjectHelper.equal(this.api, apiKey.api) && ObjectHelper.equal(this.options, apiKey.options) && ObjectHelper.equal(this.accountName, apiKey.accountName);
    }

    @Override
    public final int hashCode() {
        return this.hashCode;
    }
}
