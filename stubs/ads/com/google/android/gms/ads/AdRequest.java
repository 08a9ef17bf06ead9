// Stand-in for Google's ad SDK, which is not served here: a request carries nothing, since no ad
// is fetched.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Ignores deviceId, unlike the SDK's builder.
         */
        public Builder addTestDevice(String deviceId)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
