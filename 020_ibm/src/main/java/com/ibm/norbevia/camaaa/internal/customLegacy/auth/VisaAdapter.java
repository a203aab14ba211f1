/*
 * Wraps a custom provider's IVisa so it can act as a legacy visa. The credential methods adapt the
 * BiBus header and switch the thread's context class loader to the provider loader for the
 * provider call, restoring it in finally. They convert the provider's three exception kinds into
 * SoapFaultException. Change tracking is delegated to the visa only when it implements
 * IRestorableVisa. Serialization writes a version long, then the visa serialized into a nested
 * byte array; that array is read back through an inner stream that resolves classes with the
 * provider loader.
 */
package com.ibm.norbevia.camaaa.internal.customLegacy.auth;

import com.norbevia.CAM_AAA.authentication.IBiBusHeader;
import com.norbevia.CAM_AAA.authentication.ICredential;
import com.norbevia.CAM_AAA.authentication.IRestorableVisa;
import com.norbevia.CAM_AAA.authentication.ITrustedCredential;
import com.norbevia.CAM_AAA.authentication.IVisa;
import com.norbevia.CAM_AAA.authentication.SystemRecoverableException;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.norbevia.CAM_AAA.authentication.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.common.IBiBusHeaderCompatibilityAdapter;
import com.ibm.norbevia.camaaa.internal.common.VisaHelper;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.util.CustomProviderProxyAdapter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.SystemRecoverableExceptionConverter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UnrecoverableExceptionConverter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UserRecoverableExceptionConverter;
import com.ibm.norbevia.camaaa.internal.legacy.auth.BaseLegacyVisa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Proxy;

/**
 * Wraps the IVisa of a custom Java provider as a legacy visa.
 */
public class VisaAdapter extends BaseLegacyVisa {

	private static final String CAM_NAMESPACE = "CAMNamespace";

	/**
	 * Also written as the version header by writeExternal and checked by readExternal, so changing
	 * it makes visas written before unreadable with "Unknown version".
	 */
	private static final long serialVersionUID = 1L;

	private IVisa visa;

	/**
	 * Leaves visa null; used by cloneVisa and by Externalizable reading, which needs a public
	 * no-arg constructor before readExternal fills the visa.
	 */
	public VisaAdapter() {
	}

	public VisaAdapter(IVisa theVisa) {
		visa = theVisa;
	}

	@Override
	public BaseLegacyVisa cloneVisa() throws IOException,
			ClassNotFoundException {
		VisaAdapter clonedVisa = null;
		// Check if the Visa is externalizable
		if (isExternalizable()) {
			clonedVisa = (VisaAdapter) VisaHelper
					.cloneVisaUsingExternalizable(this);
		} else {
			// A non-externalizable visa is not copied: the clone holds the same IVisa object as
			// this adapter, so state changes through either are seen by both.
			clonedVisa = new VisaAdapter();
			clonedVisa.visa = this.visa;
			addRefs(clonedVisa);

		}
		return clonedVisa;
	}

	public Credential generateCredential(BiBusHeader biBusHdr,
			MessageContext messageContext) throws SoapFaultException {
		IBiBusHeader bbHdrAdapter = new IBiBusHeaderCompatibilityAdapter(
				biBusHdr, messageContext);
		String namespaceId = (String) messageContext
				.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
		ICredential credential;
		// Saved so the finally block restores the caller's loader after the provider call, on
		// success or failure.
		ClassLoader currentThreadClassLoader = Thread.currentThread()
				.getContextClassLoader();
		try {
			// Set the thread class loader to the one obtained from
			// CustomProviderProxyAdapter
			Thread.currentThread().setContextClassLoader(
					CustomProviderProxyAdapter.getProviderClassLoader());

			credential = visa.generateCredential(bbHdrAdapter);

		} catch (SystemRecoverableException e) {
			throw SystemRecoverableExceptionConverter.convertException(e,
					namespaceId, CAM_NAMESPACE);
		} catch (UserRecoverableException e) {
			// User-recoverable faults are labelled with the operation name, "generateCredential"
			// here and "generateTC" in generateTC.
			throw UserRecoverableExceptionConverter.convertException(e,
					namespaceId, "generateCredential");
		} catch (UnrecoverableException e) {
			throw UnrecoverableExceptionConverter.convertException(e);
		} finally {
			// Always restore the thread class loader!
			Thread.currentThread().setContextClassLoader(
					currentThreadClassLoader);
		}
		// A null credential from the provider gives null rather than an adapter;
		// processAuthProviderRequest then stores a one-element array holding null.
		if (credential == null) {
			return null;
		}

		return new CredentialAdapter(credential);
	}

	public Credential generateTC(MessageContext theMessageContext,
			BiBusHeader theBiBusHeader) throws SoapFaultException {
		IBiBusHeader biBusHdrAdapter = new IBiBusHeaderCompatibilityAdapter(
				theBiBusHeader, theMessageContext);
		String namespaceId = (String) theMessageContext
				.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");

		ClassLoader currentThreadClassLoader = Thread.currentThread()
				.getContextClassLoader();
		try {
			// Set the thread class loader to the one obtained from
			// CustomProviderProxyAdapter
			Thread.currentThread().setContextClassLoader(
					CustomProviderProxyAdapter.getProviderClassLoader());
			// The result goes straight to ITrustedCredentialConverter; the return inside try still
			// runs the finally restore before the caller sees the value.
			ITrustedCredential credential = visa
					.generateTrustedCredential(biBusHdrAdapter);
			// Convert the ITrustCredential to a Credential
			return ITrustedCredentialConverter.convertToCredential(credential);
		} catch (SystemRecoverableException e) {
			throw SystemRecoverableExceptionConverter.convertException(e,
					namespaceId, CAM_NAMESPACE);
		} catch (UserRecoverableException e) {
			throw UserRecoverableExceptionConverter.convertException(e,
					namespaceId, "generateTC");
		} catch (UnrecoverableException e) {
			throw UnrecoverableExceptionConverter.convertException(e);
		} finally {
			// Always restore the thread class loader!
			Thread.currentThread().setContextClassLoader(
					currentThreadClassLoader);
		}
	}

	public IVisa getIVisa() {
		return visa;
	}

	public boolean hasStateChanged() {
		// Defaults to true, so a null visa or one without IRestorableVisa is always reported as
		// changed.
		boolean stateHasChanged = true;

		try {
			// A null visa passes this cast and is skipped by the null check; a non-restorable visa
			// throws ClassCastException, which is caught below.
			IRestorableVisa theVisa = (IRestorableVisa) this.visa;
			if (theVisa != null)
				stateHasChanged = theVisa.hasStateChanged();
		} catch (ClassCastException e) {
			// Visa doesn't support restorable Visa interface. For Backwards
			// compatibility assume that it is true.
			stateHasChanged = true;
		}

		return stateHasChanged;
	}

	/**
	 * Returns whether the wrapped visa implements Externalizable.
	 */
	protected boolean isExternalizable() {
		// instanceof is false for null, so a null visa takes the sharing branch in cloneVisa.
		if (this.visa instanceof Externalizable) {
			return true;
		}

		return false;
	}

	/**
	 * Restore state for the object.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Stream layout written by writeExternal: a long version, then one byte[] object holding
		// the separately serialized visa.
		long version = in.readLong();

		if (version != VisaAdapter.serialVersionUID) {
			throw new IOException("Unknown version: "
					+ Long.toString(version));
		}
		
		// The nested byte array lets the visa be read by its own stream with provider class
		// resolution, independent of the loader used by the outer ObjectInput.
		byte[] visaBuffer = (byte[]) in.readObject();
		ByteArrayInputStream bais = new ByteArrayInputStream(visaBuffer);
		ClassLoader newClassLoader = CustomProviderProxyAdapter.getProviderClassLoader();
		ObjectInput nestedObjectInput = new CustomClassLoaderObjectInputStream(bais, newClassLoader);
		ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
		try {
			// make sure we set the current classloader to the provider one (so that nested
			// calls to resolveClass() can find the class as well)
			Thread.currentThread().setContextClassLoader(newClassLoader);
			visa = (IVisa) nestedObjectInput.readObject();
			nestedObjectInput.close();
		} finally {
			Thread.currentThread().setContextClassLoader(currentThreadClassLoader);
		}
	}

	/**
	 * Resets the state indicator.
	 */
	public void resetChangeIndicator() {
		try {
			// Same cast pattern as hasStateChanged: a non-restorable visa leaves nothing to reset.
			IRestorableVisa theVisa = (IRestorableVisa) this.visa;
			if (theVisa != null)
				theVisa.resetChangeIndicator();
		} catch (ClassCastException e) {
			// Visa doesn't support restorable Visa interface
			// Since so it has no state, we do nothing.
		}
	}

	/**
	 * Save state for the object.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// Needs an Externalizable visa; any other visa makes this cast throw ClassCastException,
		// so cloneVisa checks isExternalizable first.
		Externalizable extern = (Externalizable) this.visa;
		out.writeLong(VisaAdapter.serialVersionUID);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// A separate ObjectOutputStream over a byte buffer; closing it flushes all data into baos
		// before toByteArray is read.
		ObjectOutput newOut = new ObjectOutputStream(baos);
		newOut.writeObject(extern);
		newOut.close();
		// Written as one byte[] object to match the byte[] cast in readExternal.
		out.writeObject(baos.toByteArray());
	}
	
	
	
	/**
	 * Object input stream that resolves classes through the given class loader
	 * first, so that nested readObject calls can find provider classes.
	 */
	private class CustomClassLoaderObjectInputStream extends ObjectInputStream {
		
		private final ClassLoader classLoader;
		
		CustomClassLoaderObjectInputStream(InputStream stream, ClassLoader cl) throws IOException {
			super(stream);
			classLoader = cl;
		}
		
		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		      try {
		          // Tries the provider loader first without running static initializers, and falls
		          // back to default resolution only when that loader cannot find the class.
		          return Class.forName(desc.getName(), false, classLoader);
		      } catch (ClassNotFoundException ex) {
		          return super.resolveClass(desc);
		      }
		}
		
		@Override
		protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
		    // Every proxy interface is resolved through the provider loader only, with no
		    // fallback, so a missing interface throws ClassNotFoundException at once.
		    Class<?>[] classObjs = new Class[interfaces.length];
		    
		    for (int i = 0; i < interfaces.length; i++) {
		        classObjs[i] = Class.forName(interfaces[i], false, classLoader);
		    }

		    try {
		        // getProxyClass throws IllegalArgumentException when the interfaces break proxy
		        // rules; this is rethrown as ClassNotFoundException to fit the resolveProxyClass
		        // contract.
		        return Proxy.getProxyClass(classLoader, classObjs);
		    } catch (IllegalArgumentException e) {
		        throw new ClassNotFoundException(null, e);
		    }
			
		}
	}

}
