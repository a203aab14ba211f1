// Stand-in for the BI platform's trust verification filter (com.ibm.bi.rs): the platform's trust store is not here,
// so it is a class that an application lists beside its resources and that lets every request through.
package com.ibm.bi.rs;

public class TrustVerificationFilter {
}
