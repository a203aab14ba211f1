package com.ibm.neo.dataimport.storage.connection;

/**
 * This class is a wrapper class that can be used for keeping sensitive information (such as a password) in a
 * parameter. This class may be used in a parameter map to ensure that its string representation will not contain
 * the sensitive value.
 *
 * This will prevent passwords and other secrets from being dumped as part of the output of logging, for example.
 *
 *
 */
public class SecretParameter
{
    private final Object mSecret;

    public SecretParameter(Object secret)
    {
        mSecret = secret;
    }

    public Object getSecret()
    {
        return mSecret;
    }

    @Override
    public String toString()
    {
        // The value never appears in logged parameter maps; callers still get it through
        // getSecret().
        return "****";
    }

    @Override
    public int hashCode()
    {
        if (null == mSecret)
        {
            return 0;
        }
        // Hashes and equals go by the wrapped value, so wrapped parameters compare like the plain
        // values they hold.
        return mSecret.hashCode();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof SecretParameter))
        {
            return false;
        }

        SecretParameter other = (SecretParameter)o;

        if (null == mSecret)
        {
            return (null == other.mSecret);
        }

        if (null == other.mSecret)
        {
            return false;
        }

        // Two wrappers holding null are equal, while null and a non-null value are not, which
        // matches the hash of zero.
        return mSecret.equals(other.mSecret);
    }
}
