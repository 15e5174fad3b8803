/*
 * Stores the identity and attribute values of one GT file: a required version, a UUID, a workspace
 * location and a name taken from the file name, plus a set of string attributes and one flag.
 * Callers can read and write each attribute by its key through setValue and getValue, using the
 * key constants declared at the top of the class, so a reader or writer can move values without
 * naming each getter. Every attribute field starts at an empty string, and setValue replaces null
 * with an empty string, so the comparisons in equals can call equals on them directly. getClone
 * copies every field into a new root, and equals compares the version and all attributes but not
 * the UUID, location or name.
 */
package com.cyderex.bpm.core.gt;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;

/**
 * Descriptor for a GT file. This class also defines the constants which are
 * used by the GT persistence.
 */
public class GTRoot implements IGTElement {

  /** The Constant QUALIFIED_ELEMENT_NAME. */
  public static final String QUALIFIED_ELEMENT_NAME = "GlobalTask";

  /** The Constant UUID_ATTR_NAME. */
  public static final String UUID_ATTR_NAME = "uuid";

  /** The Constant CODE_ATTR_NAME. */
  public static final String CODE_ATTR_NAME = "code";

  /** The Constant EXECUTION_ATTR_NAME. */
  public static final String EXECUTION_ATTR_NAME = "execution";

  /** The Constant DEFAULT_NAME_ATTR_NAME. */
  public static final String DEFAULT_NAME_ATTR_NAME = "defaultName";

  /** The Constant NEXT_ACTIVITY_NOTE_ATTR_NAME. */
  public static final String NEXT_ACTIVITY_NOTE_ATTR_NAME = "nextActivityNote";

  /** The Constant DISTRIBUTION_POLICY_ATTR_NAME. */
  public static final String DISTRIBUTION_POLICY_ATTR_NAME = "distributionPolicy";

  /** The Constant LEAVE_POLICY_ATTR_NAME. */
  public static final String LEAVE_POLICY_ATTR_NAME = "leavePolicy";

  /** The Constant PROCESSING_TIME_DAYS_ATTR_NAME. */
  public static final String PROCESSING_TIME_DAYS_ATTR_NAME = "processingTimeDays";

  /** The Constant PROCESSING_TIME_HOURS_ATTR_NAME. */
  public static final String PROCESSING_TIME_HOURS_ATTR_NAME = "processingTimeHours";

  /** The Constant PROCESSING_TIME_MINUTES_ATTR_NAME. */
  public static final String PROCESSING_TIME_MINUTES_ATTR_NAME = "processingTimeMinutes";

  /** The Constant PROCESSING_TIME_SECONDS_ATTR_NAME. */
  public static final String PROCESSING_TIME_SECONDS_ATTR_NAME = "processingTimeSeconds";

  /** The Constant WAIT_TIME_DAYS_ATTR_NAME. */
  public static final String WAIT_TIME_DAYS_ATTR_NAME = "waitTimeDays";

  /** The Constant WAIT_TIME_HOURS_ATTR_NAME. */
  public static final String WAIT_TIME_HOURS_ATTR_NAME = "waitTimeHours";

  /** The Constant WAIT_TIME_MINUTES_ATTR_NAME. */
  public static final String WAIT_TIME_MINUTES_ATTR_NAME = "waitTimeMinutes";

  /** The Constant WAIT_TIME_SECONDS_ATTR_NAME. */
  public static final String WAIT_TIME_SECONDS_ATTR_NAME = "waitTimeSeconds";

  /** The Constant COMMENT_QUALIFIED_ELEMENT_NAME. */
  public static final String COMMENT_QUALIFIED_ELEMENT_NAME = "Comment";

  /**
   * Must not be blank. The private constructor asserts this, so every GTRoot that is built
   * successfully has a non-blank version.
   */
  private final String  version;

  /** The uuid. */
  private final String  uuid;

  /** The location. */
  private final String  location;

  /** The gt name. */
  private final String  gtName;

  /**
   * The attribute fields below start as empty strings and are only assigned through setValue or
   * getClone, so they stay non-null; equals and toString rely on that.
   */
  private String        code                    = "";

  private String        execution               = "";

  private String        defaultName             = "";

  /**
   * Set only from the exact text "true" in setValue; any other value, including "TRUE" or an empty
   * string, leaves it false.
   */
  private boolean       nextActivityNote        = false;

  private String        distributionPolicy      = "";

  private String        leavePolicy             = "";

  private String        processingTimeDays      = "";

  private String        processingTimeHours     = "";

  private String        processingTimeMinutes   = "";

  private String        processingTimeSeconds   = "";

  private String        waitTimeDays            = "";

  private String        waitTimeHours           = "";

  private String        waitTimeMinutes         = "";

  private String        waitTimeSeconds         = "";

  /**
   * Unlike the other attributes this starts as null; getComment turns null into an empty string,
   * but toString prints the raw field and would show "null".
   */
  private String        comment;

  /**
   * Constructor.
   * 
   * @param gtFile the file which is being analyzed
   * @param uuid the uuid of the described GT
   */
  public GTRoot(String version, IFile gtFile, String uuid) {
    // Takes the location from the file's full workspace path and the name from the file name. For
    // example, a file at /Project/tasks/Order.gt gives location "/Project/tasks/Order.gt" and name
    // "Order.gt", which the private constructor turns into "Order".
    this(version, gtFile.getFullPath().toString(), gtFile.getName(), uuid);
  }

  /**
   * Constructor.
   * 
   * @param location location of the described GT
   */
  private GTRoot(String version, String location, String gtName, String uuid) {
    // A null name becomes "" and a trailing ".gt" is removed. The removal is case-sensitive, so
    // "Order.gt" becomes "Order" but "Order.GT" stays unchanged.
    this.gtName = StringUtils.removeEnd(StringUtils.defaultString(gtName), ".gt");
    this.uuid = uuid;
    this.location = location;
    this.version = version;
    // The fields are assigned first, but a blank or null version makes the assertion throw, so no
    // instance is handed back to the caller in that case.
    Assert.isTrue(StringUtils.isNotBlank(version), "Invalid blank version");
  }
  
  public final String getGTName() {
    return gtName;
  }

  public final String getVersion() {
    return version;
  }

  /**
   * Gets the UUID of the described GT.
   * 
   * @return the GT UUID
   */
  public final String getUUID() {
    return uuid;
  }

  /**
   * Gets the GT location inside the eclipse workspace.
   * 
   * @return the GT location
   */
  public final String getLocation() {
    return location;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.cyderex.bpm.core.gt.IGTElement#getGTRoot()
   */
  public final GTRoot getGTRoot() {
    // A GTRoot is the root of its own element tree, so it returns itself here.
    return this;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.cyderex.bpm.core.gt.IGTElement#setComment(java.lang.String)
   */
  public void setComment(String comment) {
    // Stores null as "", so after any call to this method the field is non-null.
    this.comment = StringUtils.defaultString(comment);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.cyderex.bpm.core.gt.IGTElement#getComment()
   */
  public String getComment() {
    // Returns "" while no comment has been set, so callers never get null from this getter.
    return StringUtils.defaultString(comment);
  }

  public String getCode() {
    return code;
  }

  public void setValue(String property, String value) {
    // Null becomes "" before the key is matched. Keys are matched exactly against the constants,
    // and an unknown or null key changes nothing and raises no error.
    value = StringUtils.defaultString(value);
    if (CODE_ATTR_NAME.equals(property)) {
      code = StringUtils.defaultString(value);
    } else if (EXECUTION_ATTR_NAME.equals(property)) {
      execution = StringUtils.defaultString(value);
    } else if (DEFAULT_NAME_ATTR_NAME.equals(property)) {
      defaultName = StringUtils.defaultString(value);
    } else if (NEXT_ACTIVITY_NOTE_ATTR_NAME.equals(property)) {
      // This mirrors getValue, which writes the flag back as "true" or "false", so a value read
      // and then written again round-trips.
      nextActivityNote = "true".equals(value);
    } else if (DISTRIBUTION_POLICY_ATTR_NAME.equals(property)) {
      distributionPolicy = StringUtils.defaultString(value);
    } else if (LEAVE_POLICY_ATTR_NAME.equals(property)) {
      leavePolicy = StringUtils.defaultString(value);
    } else if (PROCESSING_TIME_DAYS_ATTR_NAME.equals(property)) {
      processingTimeDays = StringUtils.defaultString(value);
    } else if (PROCESSING_TIME_HOURS_ATTR_NAME.equals(property)) {
      processingTimeHours = StringUtils.defaultString(value);
    } else if (PROCESSING_TIME_MINUTES_ATTR_NAME.equals(property)) {
      processingTimeMinutes = StringUtils.defaultString(value);
    } else if (PROCESSING_TIME_SECONDS_ATTR_NAME.equals(property)) {
      processingTimeSeconds = StringUtils.defaultString(value);
    } else if (WAIT_TIME_DAYS_ATTR_NAME.equals(property)) {
      waitTimeDays = StringUtils.defaultString(value);
    } else if (WAIT_TIME_HOURS_ATTR_NAME.equals(property)) {
      waitTimeHours = StringUtils.defaultString(value);
    } else if (WAIT_TIME_MINUTES_ATTR_NAME.equals(property)) {
      waitTimeMinutes = StringUtils.defaultString(value);
    } else if (WAIT_TIME_SECONDS_ATTR_NAME.equals(property)) {
      waitTimeSeconds = StringUtils.defaultString(value);
    } else if (COMMENT_QUALIFIED_ELEMENT_NAME.equals(property)) {
      // The comment uses the element-name constant as its key rather than an attribute name, and
      // is stored through setComment.
      setComment(value);
    }
  }

  /**
   * Uses the same keys as setValue. For each known key it returns the current value, and an
   * unknown or null key returns null.
   */
  public String getValue(String property) {
    if (CODE_ATTR_NAME.equals(property)) {
      return getCode();
    } else if (EXECUTION_ATTR_NAME.equals(property)) {
      return getExecution();
    } else if (DEFAULT_NAME_ATTR_NAME.equals(property)) {
      return getDefaultName();
    } else if (NEXT_ACTIVITY_NOTE_ATTR_NAME.equals(property)) {
      // Converts the flag to "true" or "false", the form that setValue accepts back.
      return Boolean.toString(isNextActivityNote());
    } else if (DISTRIBUTION_POLICY_ATTR_NAME.equals(property)) {
      return getDistributionPolicy();
    } else if (LEAVE_POLICY_ATTR_NAME.equals(property)) {
      return getLeavePolicy();
    } else if (PROCESSING_TIME_DAYS_ATTR_NAME.equals(property)) {
      return getProcessingTimeDays();
    } else if (PROCESSING_TIME_HOURS_ATTR_NAME.equals(property)) {
      return getProcessingTimeHours();
    } else if (PROCESSING_TIME_MINUTES_ATTR_NAME.equals(property)) {
      return getProcessingTimeMinutes();
    } else if (PROCESSING_TIME_SECONDS_ATTR_NAME.equals(property)) {
      return getProcessingTimeSeconds();
    } else if (WAIT_TIME_DAYS_ATTR_NAME.equals(property)) {
      return getWaitTimeDays();
    } else if (WAIT_TIME_HOURS_ATTR_NAME.equals(property)) {
      return getWaitTimeHours();
    } else if (WAIT_TIME_MINUTES_ATTR_NAME.equals(property)) {
      return getWaitTimeMinutes();
    } else if (WAIT_TIME_SECONDS_ATTR_NAME.equals(property)) {
      return getWaitTimeSeconds();
    } else if (COMMENT_QUALIFIED_ELEMENT_NAME.equals(property)) {
      return getComment();
    }

    // A null result tells the caller that the key was not recognised; a known key with nothing set
    // returns "" instead.
    return null;
  }

  public String getExecution() {
    return execution;
  }

  public String getDefaultName() {
    return defaultName;
  }

  public boolean isNextActivityNote() {
    return nextActivityNote;
  }

  public String getDistributionPolicy() {
    return distributionPolicy;
  }

  public String getLeavePolicy() {
    return leavePolicy;
  }

  public String getProcessingTimeDays() {
    return processingTimeDays;
  }

  public String getProcessingTimeHours() {
    return processingTimeHours;
  }

  public String getProcessingTimeMinutes() {
    return processingTimeMinutes;
  }

  public String getProcessingTimeSeconds() {
    return processingTimeSeconds;
  }

  public String getWaitTimeDays() {
    return waitTimeDays;
  }

  public String getWaitTimeHours() {
    return waitTimeHours;
  }

  public String getWaitTimeMinutes() {
    return waitTimeMinutes;
  }

  public String getWaitTimeSeconds() {
    return waitTimeSeconds;
  }

  /**
   * Builds the copy through the private constructor, so the version check runs again. The name is
   * already stripped, so stripping ".gt" a second time usually leaves it unchanged. Strings are
   * immutable, so sharing them between the original and the clone is harmless.
   */
  public GTRoot getClone() throws GTException {
    GTRoot clone = new GTRoot(version, location, gtName, uuid);
    clone.code = code;
    clone.execution = execution;
    clone.defaultName = defaultName;
    clone.nextActivityNote = nextActivityNote;
    clone.distributionPolicy = distributionPolicy;
    clone.leavePolicy = leavePolicy;
    clone.processingTimeDays = processingTimeDays;
    clone.processingTimeHours = processingTimeHours;
    clone.processingTimeMinutes = processingTimeMinutes;
    clone.processingTimeSeconds = processingTimeSeconds;
    clone.waitTimeDays = waitTimeDays;
    clone.waitTimeHours = waitTimeHours;
    clone.waitTimeMinutes = waitTimeMinutes;
    clone.waitTimeSeconds = waitTimeSeconds;
    // Copies the raw field, so a comment that was never set stays null in the clone as well.
    clone.comment = comment;
    return clone;
  }

  @Override
  public int hashCode() {
    // Every instance returns the same value, so hash-based collections put all roots in one bucket
    // and tell them apart only with equals. This keeps hashCode consistent with equals, whichever
    // fields equals compares.
    return GTRoot.class.toString().hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof GTRoot)) {
      return false;
    }

    GTRoot other = (GTRoot) obj;
    // The comparison covers the version, every attribute and the comment, but not the UUID,
    // location or name. Two roots loaded from different files are therefore equal when their
    // values match.
    if (!this.version.equals(other.version)) {
      return false;
    }
    if (!this.code.equals(other.code)) {
      return false;
    }
    if (!this.execution.equals(other.execution)) {
      return false;
    }
    if (!this.defaultName.equals(other.defaultName)) {
      return false;
    }
    if (this.nextActivityNote != other.nextActivityNote) {
      return false;
    }
    if (!this.distributionPolicy.equals(other.distributionPolicy)) {
      return false;
    }
    if (!this.leavePolicy.equals(other.leavePolicy)) {
      return false;
    }
    if (!this.processingTimeDays.equals(other.processingTimeDays)) {
      return false;
    }
    if (!this.processingTimeHours.equals(other.processingTimeHours)) {
      return false;
    }
    if (!this.processingTimeMinutes.equals(other.processingTimeMinutes)) {
      return false;
    }
    if (!this.processingTimeSeconds.equals(other.processingTimeSeconds)) {
      return false;
    }
    if (!this.waitTimeDays.equals(other.waitTimeDays)) {
      return false;
    }
    if (!this.waitTimeHours.equals(other.waitTimeHours)) {
      return false;
    }
    if (!this.waitTimeMinutes.equals(other.waitTimeMinutes)) {
      return false;
    }
    if (!this.waitTimeSeconds.equals(other.waitTimeSeconds)) {
      return false;
    }
    // Compares through getComment, so an unset (null) comment and an empty one count as equal.
    if (!ObjectUtils.equals(this.getComment(), other.getComment())) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    // Produces a header with the UUID and then one indented "key=value" line per attribute, for
    // example "GlobalTask uuid='…' :" followed by "\n  code=" when the code is empty.
    StringBuffer sb = new StringBuffer(
        QUALIFIED_ELEMENT_NAME + " " + UUID_ATTR_NAME + "='" + uuid + "' :");
    sb.append("\n  " + CODE_ATTR_NAME + "=" + code);
    sb.append("\n  " + EXECUTION_ATTR_NAME + "=" + execution);
    sb.append("\n  " + DEFAULT_NAME_ATTR_NAME + "=" + defaultName);
    sb.append("\n  " + NEXT_ACTIVITY_NOTE_ATTR_NAME + "=" + nextActivityNote);
    sb.append("\n  " + DISTRIBUTION_POLICY_ATTR_NAME + "=" + distributionPolicy);
    sb.append("\n  " + LEAVE_POLICY_ATTR_NAME + "=" + leavePolicy);
    sb.append("\n  " + PROCESSING_TIME_DAYS_ATTR_NAME + "=" + processingTimeDays);
    sb.append("\n  " + PROCESSING_TIME_HOURS_ATTR_NAME + "=" + processingTimeHours);
    sb.append(
        "\n  " + PROCESSING_TIME_MINUTES_ATTR_NAME + "=" + processingTimeMinutes);
    sb.append(
        "\n  " + PROCESSING_TIME_SECONDS_ATTR_NAME + "=" + processingTimeSeconds);
    sb.append("\n  " + WAIT_TIME_DAYS_ATTR_NAME + "=" + waitTimeDays);
    sb.append("\n  " + WAIT_TIME_HOURS_ATTR_NAME + "=" + waitTimeHours);
    sb.append("\n  " + WAIT_TIME_MINUTES_ATTR_NAME + "=" + waitTimeMinutes);
    sb.append("\n  " + WAIT_TIME_SECONDS_ATTR_NAME + "=" + waitTimeSeconds);
    // Prints the raw comment field rather than getComment, so an unset comment appears as
    // "Comment=null".
    sb.append("\n  " + COMMENT_QUALIFIED_ELEMENT_NAME + "=" + comment);
    return sb.toString();
  }

  public IGTElement getElement(String location) {
    if (StringUtils.isBlank(location)) {
      return null;
    }

    return null;
  }

}
