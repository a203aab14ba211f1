// Stand-in for the planning validation library's problem (com.ibm.norbevia.validation).
package com.ibm.norbevia.validation;

public interface IProblem {
    enum Type { ERROR, WARNING }

    Type getType();

    String getDescription();

    void setDescription(String description);

    String getLocation();

    void setLocation(String location);
}
