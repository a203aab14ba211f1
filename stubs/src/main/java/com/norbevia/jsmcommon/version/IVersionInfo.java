// Stand-in for the job scheduler common SDK (jsmcommon): IVersionInfo, a component's version as its jar manifest gives it.
package com.norbevia.jsmcommon.version;

import java.util.jar.Attributes;

public interface IVersionInfo
{
    String getManifestValue(Attributes.Name name);

    String getBuildDate();

    int getBuildComposite(BuildComposite bc);
}
