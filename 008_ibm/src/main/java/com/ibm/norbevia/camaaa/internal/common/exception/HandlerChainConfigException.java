package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * The handler chains cannot be configured from the given configuration.
 */
public class HandlerChainConfigException extends LocalizableException
{
    private static final long serialVersionUID = 1L;

    public HandlerChainConfigException(String theConfiguration, Throwable theCause)
    {
        // The configuration is the only message argument. The failure that stopped the chains
        // being built is the cause.
        super(new Message("AAA_CFG_HANDLER_CHAIN_CONFIG_ERROR", new Object[] {theConfiguration}), theCause);
    }
}
