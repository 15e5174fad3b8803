/*
 * Reads and writes a GlobalTask XML document held in a workspace file, mapping its root attributes
 * and optional Comment child to and from a GTRoot. loadGT parses with external entity and DTD
 * loading turned off, checks the root name, takes the version from the bpm processing instruction
 * and copies a fixed list of attributes into a new GTRoot. saveGT builds the same document shape
 * from a GTRoot and overwrites the file. Both methods wrap any failure, including failed
 * assertions, in a GTException, and they share no state.
 */
package com.cyderex.bpm.core.gt;

import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.startup.commons.UnmodifiablePair;

import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.ProcessingInstruction;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;

public class GTPersister {

    /**
     * The second element of the returned pair is FALSE on every path that returns.
     */
    public final static UnmodifiablePair<GTRoot, Boolean> loadGT(
            final IFile file) throws GTException {

        try {
            final SAXReader xmlReader = new SAXReader();
            // do not resolve external entities or DTDs
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // A parser that does not support one of these features throws here, and the outer
            // catch turns that into a GTException.
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document docElement = null;
            InputStream inStream = null;
            try {
                inStream = file.getContents();
                docElement = xmlReader.read(inStream);
                // The uuid is read before the root name is checked, but a wrong root fails the
                // assertion below anyway.
                final String uuid = docElement
                        .valueOf("/GlobalTask/@uuid");
                final Element rootElement = docElement.getRootElement();
                final String rootElementQualifiedName = rootElement
                        .getQualifiedName();
                // Assert.isTrue throws a runtime exception, which the Throwable catch below wraps
                // like any parse error.
                Assert.isTrue("GlobalTask"
                        .equals(rootElementQualifiedName),
                        "Ivalid qualified name '" + rootElementQualifiedName + "' instead of '"
                                + "GlobalTask" + "'");
                // For a prolog such as <?bpm version="2"?>, the version is "2". A missing
                // instruction or an empty version gives "UNKNOWN_VERSION".
                final ProcessingInstruction prInstr = docElement.processingInstruction("bpm");
                final String version = StringUtils
                        .defaultIfEmpty(
                                prInstr != null ? prInstr.getValue("version")
                                        : "",
                                "UNKNOWN_VERSION");
                final GTRoot root = new GTRoot(version, file, uuid);
                // valueOf returns an empty string for an absent attribute, so setValue gets ""
                // rather than null for any attribute the file lacks.
                for (String attribute : new String[] { "code",
                		"execution", "defaultName",
                        "nextActivityNote",
                        "distributionPolicy",
                        "leavePolicy", "processingTimeDays",
                        "processingTimeHours", "processingTimeMinutes",
                        "processingTimeSeconds", "waitTimeDays",
                        "waitTimeHours", "waitTimeMinutes",
                        "waitTimeSeconds" }) {
                    root.setValue(attribute, rootElement.valueOf('@'
                            + attribute));
                }
                // string(Comment) takes the text of the first Comment child, or "" when there is
                // none.
                root.setValue("Comment", rootElement
                        .valueOf("string(Comment)"));
                return new UnmodifiablePair<GTRoot, Boolean>(root, Boolean.FALSE);
            } finally {
                // This runs after the return value is built, and it tolerates a null stream if
                // getContents failed.
                IOUtils.closeQuietly(inStream);
            }
        } catch (Throwable e) {
            // Catching Throwable means Errors are also wrapped, each with the file in the message.
            throw new GTException("Cannot load '" + file + "'", e);
        }
    }

    public final static void saveGT(final GTRoot gtRoot,
            final IFile file, IProgressMonitor monitor) throws GTException {
        try {
            Assert
                    .isNotNull(gtRoot, "Invalid null "
                            + GTRoot.class.getSimpleName());
            Assert.isNotNull(file, "Invalid null file");
            
            // Create document and root
            final Document doc = DocumentFactory.getInstance().createDocument();
            // The version goes into a quoted pseudo-attribute, which is the form loadGT reads back
            // with getValue("version").
            doc.addProcessingInstruction("bpm", "version=\"" + gtRoot.getVersion() + "\"");
            final Element rootElement = doc.addElement(
                    "GlobalTask");
            
            rootElement.addAttribute("uuid", gtRoot
                    .getUUID());
            rootElement.addAttribute("code", gtRoot.getCode()); 
            rootElement.addAttribute("execution", gtRoot.getExecution());
            rootElement.addAttribute("defaultName", gtRoot.getDefaultName());
            // The attribute is written only when true, so a false value is saved as an absent
            // attribute, which loadGT reads back as "".
            if (gtRoot.isNextActivityNote()) {
                rootElement
                		.addAttribute("nextActivityNote", "true");
            }
            rootElement.addAttribute("distributionPolicy", gtRoot
                    .getDistributionPolicy());
            rootElement.addAttribute("leavePolicy", gtRoot
                    .getLeavePolicy());
            
            rootElement.addAttribute("processingTimeDays", gtRoot
                    .getProcessingTimeDays());
            rootElement.addAttribute("processingTimeHours", gtRoot
                    .getProcessingTimeHours());
            rootElement.addAttribute("processingTimeMinutes", gtRoot
                    .getProcessingTimeMinutes());
            rootElement.addAttribute("processingTimeSeconds", gtRoot
                    .getProcessingTimeSeconds());
            
            rootElement.addAttribute("waitTimeDays", gtRoot
                    .getWaitTimeDays());
            rootElement.addAttribute("waitTimeHours", gtRoot
                    .getWaitTimeHours());
            rootElement.addAttribute("waitTimeMinutes", gtRoot
                    .getWaitTimeMinutes());
            rootElement.addAttribute("waitTimeSeconds", gtRoot
                    .getWaitTimeSeconds());
            // A whitespace-only comment becomes "", so the blank check below leaves out the
            // Comment element entirely.
            String comment = MFElementHelper
                    .normalizeLineSeparator((StringUtils.isWhitespace(gtRoot
                            .getComment())) ? "" : gtRoot.getComment());
            if (StringUtils.isNotBlank(comment)) {
                // xml:space="preserve" marks the comment's line breaks and spacing as significant.
                rootElement
                        .addElement("Comment")
                        .addAttribute(
                                DocumentHelper.createQName("space",
                                        Namespace.XML_NAMESPACE), "preserve")
                        .setText(comment);
            }
            final StringWriter stringWriter = new StringWriter();
            final OutputFormat outFormat = OutputFormat.createPrettyPrint();
            outFormat.setEncoding("UTF-8");
            final XMLWriter xmlWriter = new XMLWriter(stringWriter, outFormat);
            // Characters above 0x7F are written as numeric character references, so "é" becomes
            // &#233; and the text stays pure ASCII.
            xmlWriter.setMaximumAllowedCharacter(0x7F);
            xmlWriter.write(doc);
            xmlWriter.flush();
            xmlWriter.close();
            // Because the text is pure ASCII, the default-charset conversion gives the same bytes
            // under any ASCII-compatible charset. FORCE writes even when the resource is out of
            // sync, and KEEP_HISTORY keeps the previous contents in local history.
            file.setContents(IOUtils.toInputStream(stringWriter.toString()),
                    IResource.FORCE | IResource.KEEP_HISTORY, monitor);
            
        } catch (Throwable t) {
            // Unlike loadGT, the wrapped exception carries no message naming the file.
            throw new GTException(t);
        }
    }
}
