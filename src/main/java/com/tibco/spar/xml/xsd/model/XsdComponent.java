/*
 * Base for XSD components, holding occurrence bounds, a link to the containing component, an
 * optional top-level QName and a namespace context. checkCycle walks up the container chain
 * looking for a named ancestor with a given QName and records it, and isCycled and
 * getCycledComponent then report that result. clone makes a deep copy by serializing and
 * deserializing the object, so every field reachable from it must be serializable.
 */
package com.tibco.spar.xml.xsd.model;

import com.tibco.spar.xml.model.MutableNamespaceContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * Class <code>XsdComponent</code> is a base super interface/class of XSD
 * Object. For definition and restriction of component, please refer to w3c
 * specification.
 * 
 */
public class XsdComponent implements Serializable, Cloneable {

	private static final long serialVersionUID = 8574036507043436294L;

	private MutableNamespaceContext namespaceContext;

	/**
	 * Both bounds default to 1, meaning exactly one occurrence until a setter changes them.
	 */
	protected int minOccurs = 1;

	protected int maxOccurs = 1;

	protected XsdComponent container;

	protected QName topQName;

	/**
	 * Set only by checkCycle and never cleared, so once a cycle is found isCycled stays true.
	 */
	private XsdComponent cycledComponent;

	public boolean checkCycle(QName qname) {
		XsdComponent parent = getContainer();
		while (parent != null) {

			// Nothing can match unless this component has a top-level QName; without one the walk
			// reaches the top of the chain and returns false.
			if (topQName != null && XsdNamedComponent.class.isInstance(parent)) {
				XsdNamedComponent namedComp = (XsdNamedComponent) parent;
				if (namedComp.getQName().equals(qname)) {
					cycledComponent = namedComp;
					return true;
				}
			}
			parent = parent.getContainer();
		}
		return false;
	}

	public boolean isCycled() {
		return cycledComponent != null;
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	public XsdComponent getContainer() {
		return container;
	}

	public void setContainer(XsdComponent container) {
		this.container = container;
	}

	public boolean isTopDefined() {
		return topQName != null;
	}

	/**
	 * The container field is serialized too, so the copy brings along its own copies of every
	 * ancestor in the chain.
	 */
	public XsdComponent clone() throws CloneNotSupportedException {
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		try {
			// create a byte output for java object stream
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(this);
      // create a byte input for java object stream
			ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));
			return (XsdComponent) ois.readObject();
    } catch (Exception e) {
      // Any failure, such as a field that is not serializable, comes back as
      // CloneNotSupportedException carrying only the message.
      throw new CloneNotSupportedException(e.getMessage());
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {

			}
		}
	}

	public XsdComponent getCycledComponent() {
		return cycledComponent;
	}

	public MutableNamespaceContext getNamespaceContext() {
		return namespaceContext;
	}

	public void setNamespaceContext(MutableNamespaceContext namespaceContext) {
		this.namespaceContext = namespaceContext;
	}

	public QName getTopQName() {
		return topQName;
	}

	public void setTopQName(QName topQName) {
		this.topQName = topQName;
	}

	public String toFormatString(int depth) {
		return "XsdComponent";
	}

	public String toString() {
		return toFormatString(0);
	}

	public String getFullTag(String tag) {
		// Needs a namespace context to have been set; with prefix "xs", tag "element" becomes
		// "xs:element", while an XSD namespace bound as the default yields the bare tag.
		String prefix = getNamespaceContext().getPrefix("http://www.w3.org/2001/XMLSchema");
		String fullTag = null;
		if("".equals(prefix)){
			fullTag = tag;
		}else{
			fullTag = prefix+":"+tag;
		}
		return fullTag;
	}

}
