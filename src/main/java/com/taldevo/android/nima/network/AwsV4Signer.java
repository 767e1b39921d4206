/*
 * Computes AWS Signature Version 4 headers for one request. SignerBuilder collects the
 * credentials, region, service, method, path, query parameters, headers and payload, and build()
 * fixes the timestamp. sign() writes the date, host and session-token headers into the caller's
 * header map. It then builds the canonical request, hashes it into the string to sign, signs that
 * with a key derived from the secret, and returns a new map of those headers plus Authorization.
 * buildCanonicalRequest sets signedHeaders, which buildAuthorizationHeader reads, so that order
 * must be kept. Without an access key it returns the caller's map unsigned, and a failed signature
 * gives null.
 */
package com.taldevo.android.nima.network;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AwsV4Signer {

    /**
     * Each with method returns the same builder, so the calls chain. Fields that are never set
     * stay null. withHeaders must be given a map, because sign() writes into it before doing
     * anything else.
     */
    public static class SignerBuilder {

        private String accessKey;
        private String secretKey;
        private String sessionToken;
        private String regionName;
        private String serviceName;
        private String httpMethodName;
        private String canonicalURI;
        private TreeMap<String, String> queryParameters; // null if not needed
        private TreeMap<String, String> awsHeaders; // In alphabetical order
        private String payload;
        private boolean debug = false;

        /**
         * token becomes the session token that sign() sends as x-amz-security-token.
         */
        public SignerBuilder(String accessKey, String secretKey, String token) {
            this.accessKey = accessKey;
            this.secretKey = secretKey;
            this.sessionToken = token;
        }

        public SignerBuilder enableDebug() {
            debug = true;
            return this;
        }

        public SignerBuilder withRegion(String regionName) {
            this.regionName = regionName;
            return this;
        }

        public SignerBuilder withQueryParams(TreeMap<String, String> queryParameters) {
            this.queryParameters = queryParameters;
            return this;
        }

        public SignerBuilder withService(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public SignerBuilder withHeaders(TreeMap<String, String> awsHeaders) {
            this.awsHeaders = awsHeaders;
            return this;
        }

        public SignerBuilder withMethod(String httpMethod) {
            this.httpMethodName = httpMethod;
            return this;
        }

        public SignerBuilder withCanonicalUri(String canonicalUri) {
            this.canonicalURI = canonicalUri;
            return this;
        }

        public SignerBuilder withPayload(String jsonPayload) {
            this.payload = jsonPayload;
            return this;
        }

        /**
         * The signer's date and time are read at this moment, not when sign() runs.
         */
        public AwsV4Signer build() {
            return new AwsV4Signer(this);
        }


    }

    private final String ALGORITHM = "AWS4-HMAC-SHA256";
    private final String TERMINATOR = "aws4_request";
    protected final static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    private String accessKey;
    private String secretKey;
    private String payload;
    private String regionName;
    private String serviceName;
    private String httpMethodName;
    private String canonicalURI;
    private TreeMap<String, String> queryParameters;
    private TreeMap<String, String> awsHeaders;
    private String amzDate;
    private String dateStamp;
    private String sessionToken;
    private boolean debug = false;

    private AwsV4Signer() {
    }

    private AwsV4Signer(SignerBuilder builder) {

        this.accessKey = builder.accessKey;
        this.secretKey = builder.secretKey;
        this.regionName = builder.regionName;
        this.serviceName = builder.serviceName;
        this.httpMethodName = builder.httpMethodName;
        this.canonicalURI = builder.canonicalURI;
        this.queryParameters = builder.queryParameters;
        this.awsHeaders = builder.awsHeaders;
        this.payload = builder.payload;
        this.debug = builder.debug;
        this.sessionToken = builder.sessionToken;

        // The two values come from separate readings of the clock, both formatted in UTC.
        // dateStamp goes into the credential scope and the signing key. amzDate goes into the
        // x-amz-date header and the string to sign.
        this.amzDate = getAmzDate();
        this.dateStamp = getDateStamp();

    }

    //Create canonical request
    private String buildCanonicalRequest() {
        String canonicalQueryString = "";
        StringBuilder canonicalRequestBuilder = new StringBuilder("");

        // Create path
        canonicalRequestBuilder.append(httpMethodName).append("\n");

        // A null or blank path becomes "/", and any other value is used exactly as given. The
        // result is written back to the field.
        canonicalURI = (canonicalURI != null && !canonicalURI.trim().isEmpty())
                ? "" + canonicalURI : "/";

        canonicalRequestBuilder.append(canonicalURI).append("\n");

        // Create the canonical query string.
        StringBuilder canonicalQueryStringBuilder = new StringBuilder("");

        // With no parameters the query line stays empty. Otherwise the pairs follow the TreeMap's
        // key order.
        if (queryParameters != null && !queryParameters.isEmpty()) {
            Log.d("PARAMETERS", queryParameters.toString());

            for (Map.Entry<String, String> entrySet : queryParameters.entrySet()) {
                String key = entrySet.getKey();
                String value = entrySet.getValue();

                Log.d("PARAMETER CHECK", "Value changed to: " + value.replaceAll(" ", "%20"));

                try {
                    // URLEncoder writes a space as +, which is then turned into %20, so the value
                    // x y becomes x%20y. Keys go into the string unencoded.
                    value = URLEncoder.encode(value, "UTF-8").replaceAll("\\+", "%20");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                canonicalQueryStringBuilder.append(key);
                canonicalQueryStringBuilder.append("=");
                canonicalQueryStringBuilder.append(value);
                canonicalQueryStringBuilder.append("&");
            }

            // Drops the & left after the last pair, so {b=1, a=x y} ends up as a=x%20y&b=1.
            canonicalQueryStringBuilder.deleteCharAt(canonicalQueryStringBuilder.length() - 1);
        }

        canonicalQueryString = canonicalQueryStringBuilder.toString();
        canonicalRequestBuilder.append(canonicalQueryString).append("\n");

        // Construct the list of canonical headers
        StringBuilder signedHeadersBuilder = new StringBuilder("");

        if (awsHeaders != null && !awsHeaders.isEmpty()) {
            // Names and values are written exactly as given, with no trimming or lower-casing.
            // Their order is the TreeMap's plain string order, in which upper-case letters sort
            // before lower-case ones.
            for (Map.Entry<String, String> entrySet : awsHeaders.entrySet()) {
                String key = entrySet.getKey();
                String value = entrySet.getValue();

                signedHeadersBuilder.append(key).append(";");
                canonicalRequestBuilder.append(key).append(":").append(value).append("\n");
            }
        }

        // This blank line ends the header block, since each header line already ends with its own
        // newline.
        canonicalRequestBuilder.append("\n");
        // Cuts the final ";". The map always holds at least the three headers that sign() puts in
        // first, so there is always a ";" to cut. Those three alone give
        // host;x-amz-date;x-amz-security-token.
        signedHeaders = signedHeadersBuilder.substring(0, signedHeadersBuilder.length() - 1);
        canonicalRequestBuilder.append(signedHeaders).append("\n");
        // Hashed payload
        payload = payload == null ? "" : payload;
        if (debug) {
            Log.d("PAYLOAD", "(" + payload.length() + " characters)");
        }
        // The last line is the lowercase hex SHA-256 of the payload, and a missing payload is
        // hashed as the empty string.
        canonicalRequestBuilder.append(sha256Hex(payload));
        if (debug) {
            System.out.println("##Canonical Request:\n" + canonicalRequestBuilder.toString());
        }
        return canonicalRequestBuilder.toString();

    }

    /**
     * Each byte becomes two characters, high nibble first, and masking with 0xFF maps a negative
     * byte into 0 to 255. For 0xAB, current is 171; 171 >>> 4 is 10 and 171 & 0x0F is 11, giving
     * AB, which is lower-cased to ab.
     */
    private String toHex(byte[] data) {
        final char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int current = data[i] & 0xFF;
            chars[i * 2] = HEX_CHARS[current >>> 4];
            chars[i * 2 + 1] = HEX_CHARS[current & 0x0F];
        }
        return new String(chars).toLowerCase();
    }

    /**
     * The format is an eight-digit date, then T, a six-digit 24-hour time and Z, all in UTC.
     */
    private String getAmzDate() {
        final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }

    //Create the string to sign
    private String buildStringToSign(String canonicalRequest) {
        if (debug) {
            Log.d("CanonicalURL", canonicalRequest);
        }

        // The result has four lines: the algorithm name, amzDate, the scope
        // dateStamp/region/service/aws4_request, and the hex hash of the canonical request.
        StringBuilder stringToSignBuilder = new StringBuilder(ALGORITHM + "\n");

        stringToSignBuilder.append(amzDate).append("\n");
        stringToSignBuilder.append(dateStamp).append("/").append(regionName)
                .append("/").append(serviceName).append("/").append(TERMINATOR)
                .append("\n");

        stringToSignBuilder.append(sha256Hex(canonicalRequest));

        if (debug) {
            System.out.println("##String to sign:\n" + stringToSignBuilder.toString());
        }
        return stringToSignBuilder.toString();
    }

    //Sign the string to sign
    private String computeSignature(String stringToSign) {

        // Any failure in key derivation or HMAC is printed and turned into null, and sign()
        // answers a null signature by returning null.
        try {
            return toHex(hmacSha256(
                    deriveSigningKey(secretKey, dateStamp, regionName,
                            serviceName), stringToSign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getDateStamp() {
        final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }

    /**
     * Each HMAC output is the key for the next step. The secret, prefixed with AWS4, signs the
     * date stamp; that result signs the region, then the service, then aws4_request. Changing the
     * date, region or service changes the key.
     */
    private byte[] deriveSigningKey(String key, String dateStamp,
                                    String regionName, String serviceName)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        byte[] kDate = hmacSha256(("AWS4" + key).getBytes("UTF8"), dateStamp);
        byte[] kRegion = hmacSha256(kDate, regionName);
        byte[] kService = hmacSha256(kRegion, serviceName);
        return hmacSha256(kService, TERMINATOR);
    }

    /**
     * Reads signedHeaders, which only buildCanonicalRequest sets, so this must run after it. The
     * result has the form AWS4-HMAC-SHA256
     * Credential=access/date/region/service/aws4_request,SignedHeaders=...,Signature=hex.
     */
    private String buildAuthorizationHeader(String signature) {

        String credential = accessKey + "/" + dateStamp + "/" + regionName + "/" + serviceName + "/" + TERMINATOR;
        return ALGORITHM + " " + "Credential=" + credential + ","
                + "SignedHeaders=" + signedHeaders + "," + "Signature="
                + signature;
    }

    private String signedHeaders;

    /**
     * new BigInteger(1, digest) reads the 32 bytes as a non-negative number. %064x pads it with
     * zeros to 64 lowercase hex digits, so leading zero bytes are kept. On failure the method
     * returns null.
     */
    private String sha256Hex(String text) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(text.getBytes("UTF-8"));
            final byte[] digest = messageDigest.digest();
            Log.d("PAYLOAD-HEX", String.format("%064x", new BigInteger(1, digest)));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A new Mac is obtained on every call, and the data is hashed as its UTF-8 bytes.
     */
    private byte[] hmacSha256(byte[] key, String data) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        String algorithm = "HmacSHA256";
        Mac mac = null;
        mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(data.getBytes("UTF8"));
    }

    public Map<String, String> sign() {

        // These puts change the caller's map and replace any entries with the same names. They
        // also make sure the canonical request always has headers to sign.
        awsHeaders.put("x-amz-date", this.amzDate);
        awsHeaders.put("host", "api-prod.backend.example");
        awsHeaders.put("x-amz-security-token", this.sessionToken);

        // With no access key nothing is signed. The caller's map, now holding the three added
        // headers, is returned instead of a new map.
        if (accessKey == null) {
            return awsHeaders;
        }

        // ************* TASK 1: CREATE A CANONICAL REQUEST *************

        String canonicalURL = buildCanonicalRequest();

        // ************* TASK 2: CREATE THE STRING TO SIGN*************

        String stringToSign = buildStringToSign(canonicalURL);

        // ************* TASK 3: CALCULATE THE SIGNATURE *************
        // Create the signing key using the function defined above.

        String signature = computeSignature(stringToSign);
        Log.d("SIGN", stringToSign);
        if (signature != null) {

            // The result is a new map with exactly four entries.
            Map<String, String> header = new HashMap<>(0);
            header.put("x-amz-date", this.amzDate);
            header.put("host", "api-prod.backend.example");
            header.put("x-amz-security-token", this.sessionToken);
            header.put("Authorization", buildAuthorizationHeader(signature));

            if (this.debug) {
                System.out.println("##Signature:\n" + signature);
                System.out.println("##Header:");
                // The debug dump prints every header but replaces the session token with <hidden>.
                Set set = header.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry mentry = (Map.Entry) iterator.next();
                    System.out.println(mentry.getKey() + " = "
                            + ("x-amz-security-token".equals(mentry.getKey()) ? "<hidden>" : mentry.getValue()));
                }
                System.out.println("================================");
            }
            return header;
        } else {
            if (this.debug) {
                System.out.println("##Signature:\n" + signature);
            }
            return null;
        }
    }

}
