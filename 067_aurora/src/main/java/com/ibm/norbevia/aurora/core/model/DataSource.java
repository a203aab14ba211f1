/*
 * Describes a data source by type, name and an optional connection spec. It converts these to and
 * from a binary stream and to and from an XML element.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.EDataSourceType;
import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.core.io.EncodeUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

public class DataSource implements IDataSource {

	private EDataSourceType mType;
	private String mName;
	private IConnectionSpec mConnSpec;

	public DataSource() {
	}

	public DataSource(EDataSourceType type) {
		mType = type;
	}

	public DataSource(EDataSourceType type, String name) {
		mType = type;
		mName = name;
	}

	@Override
	public final EDataSourceType getType() {
		return mType;
	}

	@Override
	public final String getName() {
		return mName;
	}

	@Override
	public final IConnectionSpec getConnectionSpec() {
		return mConnSpec;
	}

	public final void setConnectionSpec(IConnectionSpec connSpec) {
		mConnSpec = connSpec;
	}

	@Override
	public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException {
		// The type must be set before encoding; the no-arg constructor leaves it null, and
		// ordinal() would then throw.
		EncodeUtil.writeString(out, mName);
		// The type is stored as its enum ordinal, and decodeBinary indexes values() with it.
		// Reordering the EDataSourceType constants therefore changes what stored data decodes to.
		out.writeShort(mType.ordinal());
		// The presence flag lets decodeBinary tell whether spec bytes follow.
		if (null != mConnSpec) {
			out.writeBoolean(true);
			mConnSpec.encodeBinary(out, ctx);
		}
		else {
			out.writeBoolean(false);
		}
	}

	@Override
	public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException {
		mName = EncodeUtil.readString(in);
		mType = EDataSourceType.values()[in.readShort()];
		if (in.readBoolean()) {
			// A spec read back is always a new ConnectionSpec, whatever class was encoded.
			mConnSpec = new ConnectionSpec();
			mConnSpec.decodeBinary(in, ctx);
		}
		else {
			mConnSpec = null;
		}
	}

	@Override
	public void encodeElement(Element elem, EncoderContext ctx) {

		// When the context holds Boolean.TRUE under "stableTestOutput", a fixed name is written so
		// output does not vary with the real name. decodeElement would then read that fixed text
		// back as the name.
		if(Boolean.TRUE.equals(ctx.get("stableTestOutput")))
			elem.addElement("name").setText("suppressed-for-testing");
		else
			elem.addElement("name").setText(mName);

		elem.addElement("type").setText(mType.name());

		if (null != mConnSpec) {
			Element connSpecElem = elem.addElement("connectionSpec");
			mConnSpec.encodeElement(connSpecElem, ctx);
		}
	}

	@Override
	public void decodeElement(Element elem, EncoderContext ctx) {
		mName = elem.elementText("name");
		// Enum.valueOf throws IllegalArgumentException for an unknown type name, and
		// NullPointerException when the type element is absent.
		mType = EDataSourceType.valueOf(elem.elementText("type"));
		Element connSpecElem = elem.element("connectionSpec");
		if (null != connSpecElem) {
			mConnSpec = new ConnectionSpec();
			mConnSpec.decodeElement(connSpecElem, ctx);
		}
		else {
			// Unlike encodeElement, which skips a null spec, decoding resets the spec to null, so
			// a reused object keeps no stale spec.
			mConnSpec = null;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("name=").append(mName).append(';');
		sb.append("type=").append(mType).append(';');
		sb.append("spec=").append(mConnSpec);

		return sb.toString();
	}
}
