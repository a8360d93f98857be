package app.util;

import com.telvebex.core.utils.XmlHelper;

/**
 * The DOM/XPath reader of com.telvebex.core.utils.XmlHelper under the name the app code uses.
 */
public class DomXmlReader extends XmlHelper {
}
