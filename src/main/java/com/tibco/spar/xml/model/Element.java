/*
 * Models an XML element node with its attributes, its child nodes and a namespace context chained
 * to its parent's. The builder methods element, attribute and namespace create children or
 * attributes and keep each context in step, while addChild copies ancestor namespace declarations
 * onto an element child and attaches its context to this one. Lookups take a full tag, a tag or a
 * QName. toString gives compact markup, and toFormatString puts one node per line, indented one
 * tab per depth.
 */
package com.tibco.spar.xml.model;

import com.tibco.spar.util.OS;
import com.tibco.spar.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The class represent XML element node.
 *
 */
public class Element extends NamedNode {

    private static final long serialVersionUID = -4994426432524049109L;

    /**
     * When true, both renderers close the start tag with /> and return at once, so no children and
     * no end tag are written.
     */
    protected boolean emptyElem;

    /**
     * Filled lazily by getNamespaceContext, or set through setNamespaceContext by the parent's
     * builder methods.
     */
    private MutableNamespaceContext namespaceContext;
    /**
     * Stays null until the first addAttribute, so code reading it either checks for null or runs
     * after an addAttribute call.
     */
    protected List<Attribute> attributes;

    public Element(QName qName) {
        super(qName);
    }

    /**
     * Add one attribute to this element.
     *
     * @param attribute
     */
    public void addAttribute(Attribute attribute) {
        if (attributes == null) {
            attributes = new ArrayList<Attribute>();
        }

        // setParent is called with this element; drillUpNS passes in ancestors' NSAttribute
        // objects themselves, not copies, so their parent becomes the element they were copied to.
        attribute.setParent(this);
        attributes.add(attribute);
    }

    /**
     * @return the attributes iterator
     */
    public Iterator<Attribute> getAttributes() {
        // Returns null, not an empty iterator, when there are no attributes, so callers must test
        // for null before iterating.
        if (attributes == null || attributes.size() == 0) {
            return null;
        }
        return attributes.iterator();
    }

    /**
     * Get the specified attribute.
     *
     * @param index
     */
    public Attribute getAttribute(int index) {
        if (attributes == null || attributes.size() == 0) {
            return null;
        }

        return this.attributes.get(index);
    }

    /**
     * Get the specified attribute.
     *
     * @param key the attribute key
     */
    public Attribute getAttribute(String key) {
        if (attributes == null || attributes.size() == 0) {
            return null;
        }

        // Check by all attributes
        for (Attribute attr : attributes) {
            // A key matches on the full tag or on the tag; the first match in insertion order
            // wins.
            if (attr.getFullTag().equals(key) || attr.getTag().equals(key)) {
                return attr;
            }
        }

        return null;
    }

    /**
     * Get the specified attribute.
     *
     * @param qname the attribute qname
     */
    public Attribute getAttribute(QName qname) {
        if (attributes == null || attributes.size() == 0) {
            return null;
        }

        // Check by all attributes
        for (Attribute attr : attributes) {
            // QName.equals compares namespace URI and local part only, so a different prefix still
            // matches.
            if (attr.getQName().equals(qname)) {
                return attr;
            }
        }

        return null;
    }

    /**
     * Get the attributes count.
     *
     * @return
     */
    public int attributeCount() {
        if (attributes == null) {
            return 0;
        }
        return attributes.size();
    }

    /**
     * Get namespace define count.
     *
     * @return
     */
    public int nsDefineCount() {
        if (attributes == null) {
            return 0;
        }

        int count = 0;
        for (Attribute attribute : attributes) {
            // Counts NSAttribute instances only, including namespace declarations that drillUpNS
            // copied onto this element.
            if (NSAttribute.class.isInstance(attribute)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void addChild(Node child) {
        // Only element need namespace context
        if (Element.class.isInstance(child)) {
            Element elem = (Element) child;
            // First drill up namespace define and add to this child
            this.drillUpNS(elem);
            // Attached namespace context
            elem.getNamespaceContext().attached(this.getNamespaceContext());
        }

        super.addChild(child);
    }

    // Copies the namespace declarations of all element ancestors onto the given element.
    private void drillUpNS(Element elem) {
        // Starts at the element's current parent and walks up while the node is an Element,
        // stopping at null or at the first other node type; each ancestor's NSAttributes are
        // appended to elem, nearest ancestor first.
        Node parent = elem.getParent();
        while (parent != null && Element.class.isInstance(parent)) {
            Element parentElem = (Element) parent;

            if (parentElem.attributes != null && parentElem.attributes.size() != 0) {
                // Drill up namespace define
                for (Attribute attr : parentElem.attributes) {
                    if (NSAttribute.class.isInstance(attr)) {
                        elem.addAttribute(attr);
                    }
                }
            }

            parent = parentElem.getParent();
        }
    }

    /**
     * Get child elements.
     *
     * @return the elements list
     */
    public List<Element> getElements() {
        // The cast picks the String overload, where a null tag means no filter, so every child
        // element is returned.
        return getElements((String) null);
    }

    /**
     * Get child elements by given tag.
     *
     * @param tag the element tag
     * @return the elements list
     */
    public List<Element> getElements(String tag) {
        // Returns null when there are no children at all, but an empty list when children exist
        // and none is a matching element.
        if (children == null || children.size() == 0) {
            return null;
        }

        List<Element> elems = new ArrayList<Element>();
        for (Node child : children) {
            if (Element.class.isInstance(child)) {
                Element elem = (Element) child;
                if (tag == null) {
                    elems.add(elem);
                } else if (elem.getFullTag().equals(tag) || elem.getTag().equals(tag)) {
                    elems.add(elem);
                }
            }
        }
        return elems;
    }

    /**
     * Get child elements by given qname.
     *
     * @param qname the element qname
     * @return the elements list
     */
    public List<Element> getElements(QName qname) {
        if (children == null || children.size() == 0) {
            return null;
        }

        List<Element> elems = new ArrayList<Element>();
        for (Node child : children) {
            if (Element.class.isInstance(child)) {
                Element elem = (Element) child;
                if (qname == null) {
                    elems.add(elem);
                } else if (elem.getQName().equals(qname)) {
                    elems.add(elem);
                }
            }
        }
        return elems;
    }

    // Getter & Setter //

    public boolean isEmptyElem() {
        return emptyElem;
    }

    public void setEmptyElem(boolean emptyElem) {
        this.emptyElem = emptyElem;
    }

    /**
     * A context created here is given depth 1, as a top level; elements made by the builder
     * methods already hold a context made by create() on their parent's.
     */
    public MutableNamespaceContext getNamespaceContext() {
        // Create a top-level context on first access
        if (namespaceContext == null) {
            MutableNamespaceContext nsContext = new MutableNamespaceContext();
            nsContext.depth = 1;
            namespaceContext = nsContext;
        }
        return namespaceContext;
    }

    public void setNamespaceContext(MutableNamespaceContext namespaceContext) {
        this.namespaceContext = namespaceContext;
    }

    // toString //

    @Override
    public String toString() {
        // Each attribute is preceded, on the first only, by a space and always followed by one, so
        // attributes x and y give <a x="1" y="2" > and no attributes give <a>.
        StringBuilder b = new StringBuilder();
        b.append("<").append(fullTag);

        if (attributes != null && attributes.size() != 0) {
            for (int i = 0; i < attributes.size(); i++) {
                if (i == 0) {
                    b.append(" ");
                }
                b.append(attributes.get(i).toString()).append(" ");
            }
        }

        if (emptyElem) {
            b.append("/>");
            return b.toString();
        }

        b.append(">");

        if (children != null && children.size() != 0) {
            for (int i = 0; i < children.size(); i++) {
                b.append(children.get(i).toString());
            }
        }

        b.append("</").append(fullTag).append(">");

        return b.toString();
    }

    // toFormatString //

    @Override
    public String toFormatString(int depth) {
        StringBuilder b = new StringBuilder();
        b.append(StringUtils.tabs(depth)).append("<").append(fullTag);

        if (attributes != null && attributes.size() != 0) {
            for (int i = 0; i < attributes.size(); i++) {
                if (i == 0) {
                    b.append(" ");
                }
                b.append(attributes.get(i).toString()).append(" ");
            }
        }

        if (emptyElem) {
            b.append("/>");
            return b.toString();
        }

        // Each child is rendered at depth + 1 and followed by a newline, so the end tag below
        // starts on its own line.
        b.append(">").append(OS.NEW_LINE_FEED_DEFAULT); // <Element>\n

        if (children != null && children.size() != 0) {
            for (int i = 0; i < children.size(); i++) {
                Node node = children.get(i);
                // Text children get their tabs here and are skipped when their formatted text is
                // empty; other nodes are given depth + 1 and indent themselves, as Element does
                // above.
                if (Text.class.isInstance(node)) { // Only text
                    String formatString = node.toFormatString(depth + 1);
                    if (!"".equals(formatString)) {
                        b.append(StringUtils.tabs(depth + 1)).append(formatString).append(OS.NEW_LINE_FEED_DEFAULT);
                    }
                } else {
                    b.append(node.toFormatString(depth + 1)).append(OS.NEW_LINE_FEED_DEFAULT);
                }
            }
        }

        // No newline after the end tag; the parent appends it.
        b.append(StringUtils.tabs(depth)).append("</").append(fullTag).append(">");

        return b.toString();
    }

    // Builder // ========================================= //

    public Element element(String tag, String namespace, String prefix) {

        // The child's context comes from create() on this element's context, and the child is
        // added before its namespace is pushed, so the binding goes into the child's context only.
        QName qname = NamedNode.getQName(namespace, tag, prefix);
        Element elem = new Element(qname);

        MutableNamespaceContext nsContext = this.getNamespaceContext().create();
        elem.setNamespaceContext(nsContext);

        this.addChild(elem);

        // Only with a namespace does the child get a declaring NSAttribute and a prefix binding; a
        // null namespace adds neither.
        if (namespace != null) {
            qname = NSAttribute.getQName(namespace, prefix, "xmlns");
            NSAttribute nsAttr = new NSAttribute(qname);
            elem.addAttribute(nsAttr);

            nsContext.pushNS(prefix, namespace);
        }

        return elem;
    }

    public Element element(QName qname) {
        Element elem = new Element(qname);

        MutableNamespaceContext nsContext = this.getNamespaceContext().create();
        elem.setNamespaceContext(nsContext);

        this.addChild(elem);

        if (qname.getNamespaceURI() != null) {
            QName qName = NSAttribute.getQName(qname.getNamespaceURI(), qname.getPrefix(), "xmlns");
            NSAttribute nsAttr = new NSAttribute(qName);
            elem.addAttribute(nsAttr);

            nsContext.pushNS(qname.getPrefix(), qname.getNamespaceURI());
        }

        return elem;
    }

    public Element element(String fullTag) {
        String prefix = null;
        String localPart = null;
        String namespace = null;

        // Splits at the first colon: "xs:item" gives prefix xs and local part item, with xs looked
        // up in this element's context; "item" leaves prefix and namespace null. Unlike the other
        // builders, this adds no declaration attribute.
        int index = fullTag.indexOf(':');
        if (index == -1) {
            localPart = fullTag;
        } else {
            prefix = fullTag.substring(0, index);
            localPart = fullTag.substring(index + 1);
            namespace = this.getNamespaceContext().getNamespaceURI(prefix);
        }

        QName qname = NamedNode.getQName(namespace, localPart, prefix);
        Element elem = new Element(qname);

        MutableNamespaceContext nsContext = this.getNamespaceContext().create();
        elem.setNamespaceContext(nsContext);

        this.addChild(elem);

        return elem;
    }

    public NSAttribute namespace(String prefix, String namespace) {
        getNamespaceContext().pushNS(prefix, namespace);

        QName qname = NSAttribute.getQName(namespace, prefix, "xmlns");
        NSAttribute nsAttr = new NSAttribute(qname);

        this.addAttribute(nsAttr);

        // When this element's prefix equals the declaration's local part, its QName is rebuilt in
        // the new namespace; the loop below does the same for each attribute with that prefix.
        if (this.prefix.equals(qname.getLocalPart())) {
            this.qName = NamedNode.getQName(namespace, this.tag, qname.getLocalPart());
            this.refreshQName();
        }

        for (Attribute attribute : attributes) {
            if (attribute.getPrefix().equals(qname.getLocalPart())) {
                attribute.qName = NamedNode.getQName(namespace, attribute.getTag(), qname.getLocalPart());
                attribute.refreshQName();
            }
        }

        return nsAttr;
    }

    public Element attribute(String key, Object value) {
        String prefix = null;
        String localPart = null;
        String namespace = null;

        // Same colon split as element(String), then the work is passed to attribute(QName,
        // Object); this element is returned for chaining.
        int index = key.indexOf(':');
        if (index == -1) {
            localPart = key;
        } else {
            prefix = key.substring(0, index);
            localPart = key.substring(index + 1);
            namespace = this.getNamespaceContext().getNamespaceURI(prefix);
        }

        QName qname = NamedNode.getQName(namespace, localPart, prefix);
        this.attribute(qname, value);

        return this;
    }

    /**
     * A QName the context does not accept is first declared on this element through namespace(),
     * with its own prefix and URI.
     */
    public Element attribute(QName qname, Object value) {
        // Verify the QName before attribute added
        if (!this.getNamespaceContext().verifyQName(qname)) {
            namespace(qname.getPrefix(), qname.getNamespaceURI());
        }

        Attribute attribute = null;

        if (attributes == null || attributes.size() == 0) {
            // Nothing to do
        } else {
            // An attribute with an equal QName is reused and only its value replaced, so setting a
            // key twice keeps one attribute in its first position.
            for (Attribute attr : attributes) {
                if (attr.getQName().equals(qname)) {
                    attribute = attr;
                    break;
                }
            }
        }

        if (attribute == null) {
            // Not exist, add new
            attribute = new Attribute(qname);
            this.addAttribute(attribute);
        }

        attribute.setValue(value);

        return this;
    }
}
