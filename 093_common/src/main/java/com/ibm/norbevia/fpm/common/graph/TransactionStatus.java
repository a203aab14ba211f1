/*
 * Names the possible outcomes of a transaction as three constants.
 */
package com.ibm.norbevia.fpm.common.graph;

enum TransactionStatus {
    UNKNOWN, FAILURE, SUCCESS
}
