package com.norbevia.cmutils.hash;

/** The digest algorithms that HashUtil offers, by their JCA names. */
public enum HashProviders {
    MD5("MD5"),
    SHA1("SHA-1"),
    SHA256("SHA-256");

    private final String algorithm;

    HashProviders(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
