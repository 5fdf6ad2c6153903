package com.tibco.spar.xml.model;

import com.tibco.spar.util.OS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

public class MutableNamespaceContext implements NamespaceContext, Serializable {
	private static final long serialVersionUID = -1023556624104646943L;
	int depth;
	private List<NSNode> nsList = new ArrayList<NSNode>();

	MutableNamespaceContext() {};

	public MutableNamespaceContext create() {
		final MutableNamespaceContext nsContext = new MutableNamespaceContext();
		nsContext.nsList = new ArrayList<NSNode>();
		if (this.nsList != null && this.nsList.size() != 0)
			for (final NSNode nsNode : this.nsList)
				if (nsNode.getDepth() == this.depth) nsContext.nsList.add(nsNode);
		nsContext.depth = this.depth + 1;
		return nsContext;
	}
	
	public void pushNS(String prefix, String namespace) {
		if ("qualified".equals(namespace) || "unqualified".equals(namespace)) return;
		if (this.nsList == null) this.nsList = new ArrayList<NSNode>();
		if (prefix == null) prefix = "";
		if (namespace == null) namespace = "";
		final NSNode nsNode = new NSNode(prefix, namespace);
		nsNode.setDepth(this.depth);
		this.nsList.add(nsNode);
	}

	public void attached(final MutableNamespaceContext nsContext) {
		final List<NSNode> nsNodeList = new ArrayList<NSNode>();
		if (nsContext.nsList != null && nsContext.nsList.size() != 0) nsNodeList.addAll(nsContext.nsList);
		if (this.nsList != null && this.nsList.size() != 0) for (final NSNode nsNode : this.nsList)
				if (nsNode.getDepth() == this.depth) nsNodeList.add(nsNode);
		this.nsList = nsNodeList;
		this.depth = nsContext.depth + 1;
	}

	@Override
	public String getNamespaceURI(final String prefix) {
		if (this.nsList == null || this.nsList.size() == 0) return "";
		int depth = 0;
		String ns = null;
		for (final NSNode nsNode : this.nsList)
			if (nsNode.getPrefix().equals(prefix) && nsNode.getDepth() > depth) ns = nsNode.getNamespace();
		if (ns == null) ns = "";
		return ns;
	}

	public boolean verifyQName(final QName qname) {
		final String ns = this.getNamespaceURI(qname.getPrefix());
		if (ns != null) return true;
		return false;
	}

	public QName makeName(final String fullTag) {
		final int index = fullTag.indexOf(':');
		String prefix = null;
		String tag = null;
		if (index == -1) {
			prefix = "";
			tag = fullTag;
		} else {
			prefix = fullTag.substring(0, index);
			tag = fullTag.substring(index + 1);
		}
		return this.makeName(prefix, tag);
	}

	public QName makeName(final String prefix, final String tag) {
		final String ns = this.getNamespaceURI(prefix);
		return new QName(ns, tag, prefix);
	}
	
	@Override
  public String getPrefix(String namespaceURI) {
		if (this.nsList == null || this.nsList.size() == 0) return "";
		int depth = 0;
		String prefix = null;
		for (final NSNode nsNode : this.nsList)
			if (nsNode.getNamespace().equals(namespaceURI) && nsNode.getDepth() > depth) prefix = nsNode.getPrefix();
		if (prefix == null) prefix = "";
		return prefix;
  }

	@Override
  public Iterator<String> getPrefixes(String namespaceURI) {
		List<String> prefixList = new ArrayList<String>();
		if (this.nsList == null || this.nsList.size() == 0) return prefixList.iterator();
		
		for (final NSNode nsNode : this.nsList) {
			if (nsNode.getNamespace().equals(namespaceURI)) prefixList.add(nsNode.getPrefix());
		}
		
	  return prefixList.iterator();
  }

	void addNSNode(final NSNode nsNode) {
		this.nsList.add(nsNode);
	}

	@Override
	public String toString() {
		final StringBuilder b = new StringBuilder();
		b.append("depth[" + this.depth + "]").append(OS.NEW_LINE_FEED_DEFAULT);
		if (this.nsList == null || this.nsList.size() == 0) return b.toString();
		else for (final NSNode nsNode : this.nsList)
			b.append("depth[" + nsNode.getDepth() + "]" + nsNode.toString()).append(OS.NEW_LINE_FEED_DEFAULT);
		return b.toString();
	}
}
