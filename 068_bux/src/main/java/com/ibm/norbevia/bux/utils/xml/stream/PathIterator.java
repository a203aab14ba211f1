package com.ibm.norbevia.bux.utils.xml.stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * This is a utility class to walk down the nodes & subnodes and find the matched paths.
 */
public class PathIterator extends BaseStreamReaderDelegate {

    /**
     * This represents a path under evaluation, e.g. pagelist/general/title, together with the id
     * that is reported when the path is matched.
     */
    public static class Path implements Comparable<Path> {
        protected int id;
        protected String value;
        
        public Path(int id, String value) {
            this.id = id;
            this.value = value;
        }
        
        public int compareTo(Path other) {
        	return value.compareTo(other.value);
        }
    }; 
    
    /**
     * PathSpec is the candidates of a series of paths. Paths are put on a tree structure. Two paths such as "a/b/c" and "a/b/d" share the same parent so the same 
     * parent node is used to reduce comparison efforts. When walking down the tree with the source paths, if movement to a node
     * fails, no path matches within the current scope.
     */
    public static class PathSpec {
        private List nodes;
        /**
         * The paths can be in an arbitrary sequence. They are sorted by value before they are added to the tree.
         * 
         * @param pathArray an array of paths.
         */
        protected PathSpec(Path[] pathArray) {
            compile(pathArray);
        }
        
        private void compile(Path[] pathArray) {
            nodes = new ArrayList();
            int total = pathArray.length;
            
            // Sorting puts paths with shared prefixes next to each other and places "*" before
            // letters, so a wildcard sibling already exists when its named sibling is added and
            // can be linked to it.
            Arrays.sort(pathArray, 0, pathArray.length);
            
            for(int i = 0; i < total; i++) {
                Path path = pathArray[i];
                // Paths are split on "/"; leading, trailing or repeated slashes give no empty
                // tokens. An empty path makes nextToken throw.
                StringTokenizer tokens = new StringTokenizer(path.value, "/");
                Node node = null;
                String str = tokens.nextToken();
                // Only the first element name is looked up among the roots, so each distinct root
                // name gets one node.
                if ((node = getMatch(str)) == null) {
                    node = new Node(str);
                    nodes.add(node);
                } 
                while (tokens.hasMoreTokens()) {
                    str = tokens.nextToken();
                    Node next = node.getNode(str, false);
                    if (next == null) {
                        // The "*" sibling at this position, found before the new node is added,
                        // becomes the fallback, so the new node also reports matches that were
                        // registered under the wildcard.
                        Node anyNode = node.getNode(str, true);
                        next = new Node(str);
                        node.addNode(next);
                        next.setAnyNode(anyNode);
                    }
                    node = next;
                }
                
                // If two paths are identical, the one sorted later overwrites the match id.
                node.setIsMatch(true);
                node.setMatchId(path.id);
            }
        }
        
        /**
         * Linear search over root nodes by exact name. A root named "*" is matched only by a
         * literal "*" here.
         */
        protected  Node getMatch(String name) {
            Node ret = null;
            for(Iterator nodesIt = nodes.iterator(); nodesIt.hasNext();) {
                Node aNode = (Node) nodesIt.next();
                if(name.equals(aNode.name)) {
                    ret = aNode;
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * A node of the path tree. Each node stands for one element name of a path; the name "*"
     * matches any element.
     */
    private static class Node {
        
        protected Node(String name) {
            this.name = name;
            this.parentNode = null;
        }
        
        protected String name;
        private int id;
        private boolean isMatch = false;
        /* points to the parent node */
        private Node parentNode;

        /* points to the collection of subnodes */
        private List nodes;
        
        /* points to the wildcard node that matches the same position, if any */
        private Node anyNode;
        
        void setIsMatch(boolean isMatch) {
            this.isMatch = isMatch;
        }
        
        void setMatchId(int id) {
            this.id = id;
        }
        
        Node getParentNode() {
            return parentNode;
        }
        
        void addNode(Node node) {
            if (nodes == null) {
                nodes = new ArrayList();
            }
            
            nodes.add(node);
            node.parentNode = this;
        }
        
        Node getNode(String name) {
            return getNode(name, true);
        }
        
        /**
         * With ignorable false only an exact child name counts, and compile uses this to build the
         * tree. With true, the lookup falls back first to a "*" child, then to the matching child
         * of this node's wildcard sibling.
         */
        Node getNode(String name, boolean ignorable) {
            Node ret = null;
            Node anyNode = null;
            if (nodes != null) {
                for(Iterator nodesIt = nodes.iterator(); nodesIt.hasNext();) {
                    Node aNode = (Node) nodesIt.next();
                    
                    // An exact match wins even if a "*" child was seen earlier in the list.
                    if(name.equals(aNode.name)) { // found the one
                        ret = aNode;
                        break;
                    }
                    else if (ANY_ELEMENT.equals(aNode.name)) {
                        anyNode = aNode;
                    }
                }
            }
            
            // no exact match
            if (ignorable && ret == null) {
                // fall back to the "*" child
                ret = anyNode;
                if (ret == null && this.anyNode != null) {
                    // then to the matching child of the wildcard node
                    ret = this.anyNode.getNode(name);
                }
            }
            
            return ret;
        }
        
        void setAnyNode(Node node) {
            this.anyNode = node;
        }
        
        /**
         * This is for debugging.
         */
        public String toString() {
            return name;
        }
        
        boolean isMatch() {
            // A node counts as matched when it is itself a path end or its linked wildcard node
            // is.
            return (isMatch || (anyNode != null && anyNode.isMatch));
        }
        
        int getId() {
            // The node's own id takes precedence; the wildcard's id is used only when this node is
            // not a path end.
            return (!isMatch && anyNode != null && anyNode.isMatch) ? anyNode.id : id;
        }
    };

    /**
     * Mutable int kept on the scope stack so the top counter can be changed in place.
     */
    private static class IntegerHolder {
        
        protected int value;
        
        IntegerHolder(int value) {
            this.value = value;
        }
    }
    
    public static PathSpec compileSpec(Path[] pathArray) {
        return new PathSpec(pathArray);
    }
    
    /**
     * Each path's id is its index in src. For example, {"a/b", "a/c"} reports 0 for a/b and 1 for
     * a/c.
     */
    public static PathSpec compileSpec(String[] src) {
        Path[] pathArray = new Path[src.length];
        for (int i = 0; i < pathArray.length; i++) {
            pathArray[i] = new Path(i, src[i]);
        }
        return compileSpec(pathArray);
    }

    /**
     * Any element candidate. Any name of an element only matches this constant value.  
     */
    protected static final String ANY_ELEMENT = "*";

    /**
     * Creates a reader with no parent; setup must be called before use.
     */
    public PathIterator() {
        super(null);
    }
    
    public PathIterator(XMLStreamReader xsr, PathSpec pathSpec) {
        this();
        setup(xsr, pathSpec);
    }

    /**
     * @param xsr
     * @param pathSpec represents a collection of paths
     */
    public void setup (XMLStreamReader xsr, PathSpec pathSpec) {
        setParent(xsr);
        
        this.pathSpec = pathSpec;        
        this.bStopMatching = false;
        
        this.isFinished = false;
        this.outOfScopeLevel = 0;
        
        // If the reader is already on the root element, that element's START event will not be
        // seen by handleEvent, so it is matched and counted here.
        if (xsr.isStartElement()) {
            /* the reader already stands on the root element */
            this.currentNode = pathSpec.getMatch(getLocalName());
            // If the root name is not in the spec, currentNode stays null and matching resumes at
            // the next start element, because bStopMatching is false.
            this.level = 1;   // level increased only when the tag is met
        }
        /* the root is not reached yet */
        else {
            this.currentNode = null;
            this.level = 0;
        }
        
        this.scopes = new Stack<IntegerHolder>();
    }
    
    public String getAttributeValue(String nsURI, String localName) {
        return super.getAttributeValue(nsURI, localName);
    }
    
    public String getLocalName() {
        return super.getLocalName();
    }
    
    /**
     * Tracks the element depth, both overall and within the innermost marked scope.
     */
    private void increaseLevel() {
        ++level;
        if (scopes != null && scopes.size() > 0) {
            scopes.peek().value++;
        }
    }
    
    private void decreaseLevel() {
        --level;
        if (scopes != null && scopes.size() > 0) {
            scopes.peek().value--;
        }
    }
    
    public void setReportEndElement(boolean enabled) {
        this.isReportEndElement = enabled;
    }
    
    /*
     * Returns the depth within the innermost marked scope, or the overall depth if no scope is marked.
     */
    private int getCurrentScopeLevel() {
        // Negative values mean the cursor has left the element where the scope or the walk began.
        return (scopes != null && scopes.size() > 0) ? scopes.peek().value : level;
    }
    
    /**
     * Advances to the next element whose path matches the spec and returns its id. Returns -1 when
     * the stream, or the element the iteration started in, ends first.
     */
    public int moveToNextPath() throws XMLStreamException {
        
        int ret = -1;
        
        while(hasNext()) {
            int eventType = next();

            switch(eventType) {
            case XMLStreamConstants.START_ELEMENT:
                // Elements under an unmatched subtree (outOfScopeLevel > 0) are never reported,
                // even if their names would match.
                if(outOfScopeLevel == 0 && currentNode != null && currentNode.isMatch()) {
                    ret = currentNode.getId();
                    return ret;
                }
                break;
            case XMLStreamConstants.END_ELEMENT:
                if (isReportEndElement && outOfScopeLevel == 0 
						&& currentNode != null && currentNode.isMatch()) {
                    ret = currentNode.getId();
                    return ret;
                }
                // Returning here stops at the END_ELEMENT that closes the marked scope, so the
                // caller does not read past its own subtree.
                if (getCurrentScopeLevel() < 0) {
                    return ret;
                }
                break;
            }
        }

        return ret;
    }
    
    /**
     * Starts a depth counter at 0 for the current position. Once the cursor leaves this element,
     * the scope level goes negative and the move methods return.
     */
    public void markScope() {
        scopes.push(new IntegerHolder(0));
    }
    
    
    // Removes the innermost scope and folds its depth change into the enclosing scope.
    public void resetScope() {
        // Calling this with no open scope does nothing.
        if (scopes.size() > 0) {
            IntegerHolder holder = scopes.pop();
            // add the remaining value to the outer scope so that the outer scope can work correctly
            if (scopes.size() > 0) {
                scopes.peek().value += holder.value;
            }
        }
    }

    /**
     * Like moveToNextPath, but only stops at matches with the given id, and reports whether one
     * was found.
     */
    public boolean moveToPath(int id) throws XMLStreamException {
        
        while(hasNext()) {
            int eventType = next();

            switch(eventType) {
            case XMLStreamConstants.START_ELEMENT:
                if(outOfScopeLevel == 0 && currentNode != null && currentNode.isMatch() && currentNode.getId() == id) {
                    return true;
                }
                break;
            case XMLStreamConstants.END_ELEMENT:
                if (isReportEndElement && outOfScopeLevel == 0 && currentNode != null && currentNode.isMatch() && currentNode.getId() == id) {
                    return true;
                }
                /* Check if root of current sub-tree has been reached (to caller's level) */ 
                if (getCurrentScopeLevel() < 0) {
                    return false;
                }
                break;
            }
        }
        return false;
    }
    
    public boolean hasNext() throws XMLStreamException {
        // Once the starting element has closed, the iteration reports no more events even though
        // the underlying reader has them.
        if(!isFinished && super.hasNext()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tree state for an END_ELEMENT is unwound on the following next() call, so the END_ELEMENT
     * event still sees the node of the element that is closing.
     */
    public int next() throws XMLStreamException {
        // leaving an element: step back out of the unmatched subtree or up the path tree
        if(!bStopMatching && isEndElement()) {
            // While inside an unmatched subtree, only the counter is unwound; the current node is
            // left as it is until the counter returns to 0.
            if(outOfScopeLevel > 0) {  // must test in a sequence
                --outOfScopeLevel;
            } 
            else if(currentNode != null) {
                currentNode = currentNode.getParentNode();
            }
        } 
        return handleEvent(super.next());
    }
    
    /**
     * Updates the path-tree position and depth for each start and end event. Depth is tracked even
     * after matching has stopped.
     */
    private int handleEvent(int next) {
        if(next == XMLStreamConstants.START_ELEMENT) {
            if(!bStopMatching) {
            	// the first element must match a root of the path tree, otherwise matching stops
            	if(currentNode == null) {
                    currentNode = pathSpec.getMatch(getLocalName());
                    if(currentNode == null) {
                        bStopMatching = true;
                    }
                } else {
                    if(outOfScopeLevel > 0) {
                        // Children of an unmatched element are unmatched too, so only the nesting
                        // depth is counted.
                        ++outOfScopeLevel;
                    } else {
                        Node node = null;
                        node = currentNode.getNode(getLocalName());
                        if(node != null) {
                            currentNode = node;
                        } else {
                            ++outOfScopeLevel;
                        }
                    }
                }
            }
            // Level is raised after matching so it counts the element just entered.
            increaseLevel();
        } else if(next == XMLStreamConstants.END_ELEMENT) {
            decreaseLevel();
            /* Reached end of current (local) sub-document? */
            if (level <= 0) {
                isFinished = true;
            }
        }
        return next;
    }
 
    private PathSpec pathSpec;
    
    private Node currentNode;
    
    /* set when the first element matches no path; no further matching is done then */
    private boolean bStopMatching;
    
    /* depth of nested elements below the current node that match no path */
    private int outOfScopeLevel;
    
    /* set once the element the iteration started in has been closed */
    private boolean isFinished;

    // whether END_ELEMENT events of matched paths are reported as well
    private boolean isReportEndElement = false;

    /* 
     * Depth counters of the scopes opened by markScope().
     */
    private Stack<IntegerHolder> scopes;    
    private int level;
}
