package com.ibm.norbevia.camaaa.internal.admin.soap;

/**
 * @see Serializer
 */
class SerializerImpl extends BaseSerializer
{
}//end SerializerImpl
