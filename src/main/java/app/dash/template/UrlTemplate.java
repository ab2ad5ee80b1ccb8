package app.dash.template;

import java.util.Locale;

/**
 * Template that is used to construct chunk Uris given information about Representation
 * and Segment.
 */
public final class UrlTemplate {

  private static final int TEMPLATE_PART_REPRESENTATION = 1;
  private static final int TEMPLATE_PART_NUMBER = 2;
  private static final int TEMPLATE_PART_BANDWIDTH = 3;
  private static final int TEMPLATE_PART_TIME = 4;

  private static final String DEFAULT_NUMBER_FORMAT = "%01d";

  public final String[] parts;
  public final int[] types;
  public final String[] formats;
  public final int groupCount;

  public UrlTemplate(
      String[] parts,
      int[] types,
      String[] formats,
      int groupCount) {
    this.parts = parts;
    this.types =types;
    this.formats = formats;
    this.groupCount = groupCount;
  }

  /**
   * Compiles a {@link UrlTemplate} from the provided template {@link String}.
   *
   * @param templateString A template string.
   * @return The compiled template.
   */
  public static UrlTemplate compile(String templateString) {
    String[] parts = new String[5];
    int[] types = new int[4];
    String[] formats = new String[4];
    int groupCount = parseTemplate(templateString, parts, types, formats);
    return new UrlTemplate(parts, types, formats, groupCount);
  }

  /**
   * Constructs a Uri according to this template, filling in parts according to the arguments.
   *
   * @param representationId The representation id to fill in.
   * @param segmentNumber The segment number to fill in.
   * @param bitrate The bitrate to fill in.
   * @param segmentTime The segment start time to fill in.
   * @return The constructed Uri.
   */
  public String buildUri(
      String representationId, long segmentNumber, int bitrate, long segmentTime) {
    StringBuilder uri = new StringBuilder();
    for (int i = 0; i < groupCount; i++) {
      uri.append(parts[i]);
      if (types[i] == TEMPLATE_PART_REPRESENTATION) {
        uri.append(representationId);
      } else if (types[i] == TEMPLATE_PART_NUMBER) {
          uri.append(String.format(Locale.US,formats[i], segmentNumber));
      } else if (types[i] == TEMPLATE_PART_BANDWIDTH) {
          uri.append(String.format(Locale.US,formats[i], bitrate));
      } else if (types[i] == TEMPLATE_PART_TIME) {
          uri.append(String.format(Locale.US,formats[i], segmentTime));
      }
    }
    uri.append(parts[groupCount]);
    return uri.toString();
  }

  public static int parseTemplate(
      String template, String[] parts, int[] types, String[] formats) {
    int groupCount = 0;
    parts[groupCount] = "";
    int templateIndex = 0;
    while (templateIndex < template.length()) {
      int dollarIndex = template.indexOf("$", templateIndex);
      if (dollarIndex == -1) {
        parts[groupCount] += template.substring(templateIndex);
        templateIndex = template.length();
      } else if (dollarIndex != templateIndex) {
        parts[groupCount] += template.substring(templateIndex, dollarIndex);
        templateIndex = dollarIndex;
      } else if (template.startsWith("$$", templateIndex)) {
        parts[groupCount] += "$";
        templateIndex += 2;
      } else {
        int secondIndex = template.indexOf("$", templateIndex + 1);
        String identifier = template.substring(templateIndex + 1, secondIndex);
        if (identifier.equals("RepresentationID")) {
          types[groupCount] = TEMPLATE_PART_REPRESENTATION;
        } else {
          String format;
          int truncatedLength = identifier.indexOf("%0");
          if (truncatedLength != -1) {
            format = identifier.substring(truncatedLength);
            if (!format.endsWith("d") && !format.endsWith("x")) {
              format += "d";
            }
            identifier = identifier.substring(0, truncatedLength);
          } else {
            format = DEFAULT_NUMBER_FORMAT;
          }
          switch (identifier) {
            case "Number":
              types[groupCount] = TEMPLATE_PART_NUMBER;
              break;
            case "Bandwidth":
              types[groupCount] = TEMPLATE_PART_BANDWIDTH;
              break;
            case "Time":
              types[groupCount] = TEMPLATE_PART_TIME;
              break;
            default:
              throw new IllegalArgumentException("Invalid template: " + template);
          }
          formats[groupCount] = format;
        }
        groupCount++;
        parts[groupCount] = "";
        templateIndex = secondIndex + 1;
      }
    }
    return groupCount;
  }

}
