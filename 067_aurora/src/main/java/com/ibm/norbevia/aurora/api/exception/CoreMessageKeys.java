package com.ibm.norbevia.aurora.api.exception;

/**
 * Class for storing message resource key names.
 * Use this class to obtain keys for loading resources (e.g. messages).
 * The keys for messages are split into type components: Param0 (no parameters), Param1 (one parameter)
 * Pick the class that corresponds to the number of arguments you wish to pass to the message formatter.
 */
public class CoreMessageKeys
{
	/** Placeholder in case you don't have a message key arising from an error case. */
	public static final IMessageKey.Param0 GEN_FoundInternalError = new MessageKey0Param("GEN_FoundInternalError");

	/** Internal error located in File {0} in method {1} */
	public static final IMessageKey.Param1 GEN_FoundInternalErrorParam  = new MessageKey1Param("GEN_FoundInternalErrorParam");

	/** Method {0} not implemented. */
	public static final IMessageKey.Param1 GEN_MethodNotImplemented = new MessageKey1Param("GEN_MethodNotImplemented");

	/** Unexpected exception */
	public static final IMessageKey.Param0 GEN_UnexpectedException = new MessageKey0Param("GEN_UnexpectedException");

    /** Feature "{0}" is not yet supported. */
    public static final IMessageKey.Param1 GEN_NotYetSupported = new MessageKey1Param("GEN_NotYetSupported");

    /** Error saving configuration file. <br/>\"{0}\" */
    public static final IMessageKey.Param1 CFG_FileSaveError = new MessageKey1Param("CFG_FileSaveError");
    
    /** Error loading configuration file. <br/>\"{0}\" */
    public static final IMessageKey.Param1 CFG_FileLoadError = new MessageKey1Param("CFG_FileLoadError");
    
    /** Error saving configuration file. <br/>\"{0}\" */
    public static final IMessageKey.Param1 CFG_FileExistError = new MessageKey1Param("CFG_FileExistError");
	
	/** An error occurred while generating the result of a question. */
    public static final IMessageKey.Param0 PLN_PlanFailed = new MessageKey0Param("PLN_PlanFailed");

    // Planning runtime is exception that is thrown within XQE node. Thus the node identifier is attached.
    // Example: "NPC-2: Data source \"disk1234\" not found.".

    /** Runtime error at node "{0}": {1} */
    public static final IMessageKey.Param2 PLN_XQEQueryNodeInternalError = new MessageKey2Param("PLN_XQEQueryNodeInternalError");

    /** Internal error occurred during plan generation. */
    public static final IMessageKey.Param1 PLN_InvalidChildNode = new MessageKey1Param("PLN_InvalidChildNode");

    /** QTE found that the query tree has no nodes: aborting. */
    public static final IMessageKey.Param0 QTE_EmptyQueryTree = new MessageKey0Param("QTE_EmptyQueryTree");

    /** QTE found that there is no planning environment: aborting. */
    public static final IMessageKey.Param0 QTE_NoPlanningEnvironment = new MessageKey0Param("QTE_NoPlanningEnvironment");

    /** QTE found that  the only transformation applied was the {0} transformation: aborting. */
    public static final IMessageKey.Param1 QTE_NoOpTransformation = new MessageKey1Param("QTE_NoOpTransformation");

    /** Planning timed out after {0} milliseconds: aborting. */
    public static final IMessageKey.Param1 QTE_PlanningTimeout = new MessageKey1Param("QTE_PlanningTimeout");

    /** The maximum number of nodes, {0}, has been exceeded, and no improved plan has been found thus far. */
    public static final IMessageKey.Param1 QTE_MaximumNodesExceeded = new MessageKey1Param("QTE_MaximumNodesExceeded");

    /** Planning failed because no applicable transformations could be found for locked nodes. Node {0} could not be processed. */
    public static final IMessageKey.Param1 QTE_NoApplicableTransformationsForLockedNode = new MessageKey1Param("QTE_NoApplicableTransformationsForLockedNode");

    /** Locked node mode already enabled for node {0}. */
    public static final IMessageKey.Param1 QTE_LockedNodeModeAlreadyEnabled = new MessageKey1Param("QTE_LockedNodeModeAlreadyEnabled");

    /** Internal error: transformation {0} applied twice to node {1}. */
    public static final IMessageKey.Param2 QTE_TransformationAppliedTwiceToSameNode = new MessageKey2Param("QTE_TransformationAppliedTwiceToSameNode");

    /** Internal error: Node {0} is being processed by the planner, but is not in the current query tree. */
    public static final IMessageKey.Param1 QTE_NodeNotAddedToTree = new MessageKey1Param("QTE_NodeNotAddedToTree");

    /** Internal error: Node {0} is being reused after deletion : {1}. */
    public static final IMessageKey.Param2 AST_DeletedNodeReused = new MessageKey2Param("AST_DeletedNodeReused");

    /** No such provider {0} */
    public static final IMessageKey.Param1 PRV_NoSuchProvider = new MessageKey1Param("PRV_NoSuchProvider");

    /** Cannot initialize provider {0} */
    public static final IMessageKey.Param1 PRV_InitError = new MessageKey1Param("PRV_InitError");
	   
    /** Class {0} is already registered under different registration name */
    public static final IMessageKey.Param1 PRV_ProviderAlreadyRegistered = new MessageKey1Param("PRV_ProviderAlreadyRegistered");	 
	
	/**
	 * The name is the key without its bundle prefix; Messages adds "IDC_" before looking it up in
	 * idcoremsgs.
	 */
	private static class MessageKey implements IMessageKey {

		private String name;

		/**
		 * The name must match an entry in the bundle, for example "GEN_FoundInternalError" is
		 * looked up as "IDC_GEN_FoundInternalError".
		 */
		public MessageKey(String nam) {
			name = nam;
		}

		/**
		 * Messages builds the bundle key from toString, not getName, so the two must return the
		 * same value.
		 */
		@Override
		public String toString() {
			return name;
		}

		@Override
		public String getName() {
			return name;
		}

		/** @returns Bundle file name where this message key is stored */
		@Override
		public String getBundleFileName() {
			// All core keys share this one bundle base name; ResourceBundle resolves the locale
			// variant from it.
			return "idcoremsgs";
		}

		/** @returns KeyPrefix used in the bundle */
		@Override
		public String getBundleKeyPrefix() {
			return "IDC";
		}
	}

	// NOTE: Make these classes private to encapsulate how messages are used. This restricts calling method
	// Example: var x = new Param0("blah"); <-- duplicate keys might be generated from different instances if allowed to call.
	private static class MessageKey0Param extends MessageKey implements IMessageKey.Param0
	{
		/**
		 * A key that takes no arguments; the marker interface lets LocalizedRuntimeException pick
		 * the constructor with no extra parameters at compile time.
		 */
		public MessageKey0Param(String nam) {
			super(nam);
		}
	}

	/**
	 * A key whose message has one {0} placeholder and is paired with a constructor taking one
	 * argument.
	 */
	private static class MessageKey1Param extends MessageKey implements IMessageKey.Param1
	{
		public MessageKey1Param(String nam) {
			super(nam);
		}
	}

	/**
	 * A key that takes two arguments, matched to constructors with two parameters.
	 */
	private static class MessageKey2Param extends MessageKey implements IMessageKey.Param2
	{
		public MessageKey2Param(String nam) {
			super(nam);
		}
	}

	/**
	 * A key that takes three arguments; no constant of this kind is declared here.
	 */
	private static class MessageKey3Param extends MessageKey implements IMessageKey.Param3
	{
		public MessageKey3Param(String nam) {
			super(nam);
		}
	}

	/**
	 * A key that takes four arguments; none is declared here.
	 */
	private static class MessageKey4Param extends MessageKey implements IMessageKey.Param4
	{
		public MessageKey4Param(String nam) {
			super(nam);
		}
	}

	/**
	 * A key that takes five arguments; none is declared here.
	 */
	private static class MessageKey5Param extends MessageKey implements IMessageKey.Param5
	{
		public MessageKey5Param(String nam) {
			super(nam);
		}
	}

	/**
	 * A key that takes six arguments; none is declared here.
	 */
	private static class MessageKey6Param extends MessageKey implements IMessageKey.Param6
	{
		public MessageKey6Param(String nam) {
			super(nam);
		}
	}
}
