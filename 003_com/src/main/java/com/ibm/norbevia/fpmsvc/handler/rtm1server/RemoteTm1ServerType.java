package com.ibm.norbevia.fpmsvc.handler.rtm1server;

/**
 * This is to indicate the authenticationType and runtimeType of <code>RemoteTm1Server</code>.
 */
public enum RemoteTm1ServerType
{
	/**
	 * Each constant pairs one authentication type with one runtime type; the four constants cover
	 * every combination of the two nested enums.
	 */
	BASIC_APPLICATION(AuthenticationType.BASIC, RuntimeType.APPLICATION),
	BASIC_SERVICE(AuthenticationType.BASIC, RuntimeType.SERVICE),
	CAM_APPLIATION(AuthenticationType.CAM, RuntimeType.APPLICATION),
	CAM_SERVICE(AuthenticationType.CAM, RuntimeType.SERVICE);

	public enum AuthenticationType
	{
		/**
		 * BASIC authentication type uses hashed/plain password as password.
		 */
		BASIC,
		/**
		 * CAM authentication type uses CAM passport as password.
		 */
		CAM
	}

	public enum RuntimeType
	{
		/**
		 * APPLICATION runtime type uses tm1s.exe to start TM1Server.
		 */
		APPLICATION,
		/**
		 * SERVICE runtime type uses TM1Server service to start TM1Server.
		 */
		SERVICE
	}

	/**
	 * Set only by the constructor and never changed, so a constant's pairing is fixed for the life
	 * of the JVM.
	 */
	private AuthenticationType	authenticationType;
	private RuntimeType			runtimeType;

	private RemoteTm1ServerType(
			AuthenticationType authenticationTypeParam,
			RuntimeType runtimeTypeParam)
	{
		authenticationType = authenticationTypeParam;
		runtimeType = runtimeTypeParam;
	}

	/**
	 * @return the authenticationType
	 */
	public AuthenticationType getAuthenticationType()
	{
		return authenticationType;
	}

	/**
	 * @return the runtimeType
	 */
	public RuntimeType getRuntimeType()
	{
		return runtimeType;
	}
}
