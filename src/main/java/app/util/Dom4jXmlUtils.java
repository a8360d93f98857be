/*
 * Wraps one parsed dom4j Document for repeated reads by tag name, XPath or attribute, plus two
 * static helpers that read from any Element. init parses the XML string and stores the document
 * and its root, and every instance read goes through those two fields, so init must run first on
 * each instance and a later init replaces what it stored. getElementText, getNodeAttrVal and
 * getNodeText give "" for a missing element instead of null.
 */
package app.util;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Dom4jXmlUtils {

    /**
     * Shared instance handed out by getDefaultUtil; whatever init last parsed on it is seen by
     * every caller that uses it.
     */
    private static Dom4jXmlUtils utils = new Dom4jXmlUtils();

    private Document doc = null;

    private Element root = null;

    public Dom4jXmlUtils() {
        doc = null;
        root = null;
    }

    /**
     * Returns the shared static instance, not the instance it is called on.
     */
    public Dom4jXmlUtils getDefaultUtil() {
        return utils;
    }

    public void init(String xml) {
        try {
            SAXReader reader = new SAXReader();
            // Turning off external general and parameter entities keeps entity content referenced
            // outside the string from being fetched; a parser that rejects these features still
            // goes on to parse.
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // the parser does not support these features
            }
            // On a DocumentException the trace is printed and doc and root keep their earlier
            // values, which are null on a new instance.
            doc = reader.read(new StringReader(xml));
            root = doc.getRootElement();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at direct children of the root: a text-only element gives its text, one with
     * child elements gives its whole markup through asXML, e.g. <a><b>1</b></a> for key a.
     */
    public String getElementText(String key) {
        Element element = root.element(key);
        if (element == null) {
            return StringUtils.emptyString();
        } else {
            if (element.isTextOnly()) {
                return element.getText();
            } else {
                return element.asXML();
            }
        }
    }

    public String getNodeAttrVal(String key, String attrKey) {
        Element element = root.element(key);
        if (element == null) {
            return StringUtils.emptyString();
        } else {
            Attribute attribute = element.attribute(attrKey);
            if (attribute == null) {
                return StringUtils.emptyString();
            } else {
                return attribute.getText();
            }
        }
    }

    /**
     * 功能描述：<br>
     * 获取第一个匹配的节点的值.
     */
    public String getNodeText(String key) {
        // The // prefix searches the whole document, so the first matching element at any depth is
        // used, not only a direct child of the root as in getElementText.
        Node node = root.selectSingleNode("//" + key);
        if (node == null) {
            return StringUtils.emptyString();
        }

        return node.getText();
    }

    /**
     * 根据xpath获取一个节点集合,注意:如果是查找所有的父节点下的某个子节点,那么xpath一定要加上
     * //,否则找不到子节点.
     */
    public List getNodeList(String xpath) {
        return doc.selectNodes(xpath);
    }

    /**
     * 功能描述：<br>
     * 获取第一个匹配的节点的属性值.
     */
    public String getNodeAttribute(String node, String attribute) {
        // A missing node leaves element null and the next call throws; valueOf("@x") gives "" when
        // the node exists but lacks the attribute.
        Node element = root.selectSingleNode("//" + node);

        return element.valueOf("@" + attribute);
    }

    /**
     * 功能描述：<br>
     * 获取指定的第几个节点的属性值.
     */
    public String getNodeAttribute(String node, String attribute, int index) {
        // Only nodes that carry the attribute are counted, so index 1 is the second such node in
        // document order; an index past the matches throws IndexOutOfBoundsException.
        Node element = (Node) root.selectNodes("//" + node + "[@" + attribute + "]").get(index);

        return element.valueOf("@" + attribute);
    }

    /**
     * 功能描述：<br>
     * 根据条件来获取第一个节点的属性值.
     */
    public String getNodeAttribute(String node, String attribute, String filter, String filterValue) {
        // Builds //node[@filter='filterValue'] and takes the first match; no match at all throws
        // IndexOutOfBoundsException from get(0).
        Node element = (Node) root.selectNodes("//" + node + "[@" + filter + "='" + filterValue + "']").get(
                0);

        return element.valueOf("@" + attribute);
    }

    /**
     * 从给定的element中获取给定标签名字的标签的文本内容.
     */
    public static String getElementText(Element element, String key) {
        // Any exception, e.g. a null element, gives "" just like a missing child.
        try {
            Element nameElement = element.element(key);
            if (nameElement == null) {
                return StringUtils.emptyString();
            } else {
                return nameElement.getText();
            }
        } catch (Exception e) {
            return StringUtils.emptyString();
        }
    }

    /**
     * 功能描述：<br>
     * 获取标签的指定属性的值.
     */
    public static String getElementAttributeText(Element element, String attributeName) {
        try {
            Attribute attribute = element.attribute(attributeName);
            if (attribute == null) {
                return StringUtils.emptyString();
            } else {
                return attribute.getText();
            }
        } catch (Exception e) {
            return StringUtils.emptyString();
        }
    }
}
