/*
 * Builds the plain text used to share an opening. isOpeningSaved checks the saved-openings
 * provider for a matching row, and formatDateRange turns stored dates into a readable range. The
 * build methods fill fixed templates with pieces the caller has already formatted. Each template
 * is filled by String.format through %s slots, so a null argument appears as the text null, and
 * the slot order often differs from the parameter order. Every template ends with the same
 * attribution line. They differ in the heading, in which rows appear, and in whether one or two
 * blank lines come before that ending.
 */
package org.telnotia.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.telnotia.HuntOpening;
import org.telnotia.SavedOpeningsUri;

public class ShareTextBuilder {
  public static boolean isOpeningSaved(ContentResolver resolver, HuntOpening opening) {
    Uri uri = SavedOpeningsUri.uri;
    String[] projection = {"oid"};
    String selection = "year = ? AND oid = ? AND speciesClassifier = ?";
    String[] selectionArgs = {Integer.toString(opening.getYear()), opening.getOid(),
        opening.getSpeciesClassifier()};
    // The year is passed as decimal text, so the three values bind in order to the placeholders
    // for year, oid and speciesClassifier. The opening counts as saved only if all three match
    // together.
    Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
    // Saved means at least one row matches year, oid and species.
    boolean result = cursor.getCount() > 0;
    cursor.close();
    return result;
  }
  
public static String formatDateRange(String startDate, String endDate, String defaultResult) {
  SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
  SimpleDateFormat outputFormat = new SimpleDateFormat("MMM. dd, yyyy");
  String result = defaultResult;
  // If either date is null, or either one fails to parse, defaultResult comes back unchanged,
  // because result is reassigned only after both parses succeed.
  if (startDate != null && endDate != null) {
   try {
    // Both inputs must be year-month-day with hyphens. The result joins the two formatted dates
    // with a spaced hyphen. Each date is shown as the abbreviated month, a period, a two-digit
    // day, a comma and the four-digit year, with the month name in the device's default locale.
    Date startDateObject = inputFormat.parse(startDate);
    Date endDateObject = inputFormat.parse(endDate);
    result = outputFormat.format(startDateObject) + " - " + outputFormat.format(endDateObject);
   } catch (ParseException e) {
    e.printStackTrace();
   }
  }
  
  return result;
}

public static String buildSeasonShareText(String title, String seasonDateRange,
    String bagSummary, String priceSummary) {
  String messageFormat = "%s\n\nSeason: %s\nFirearms: %s\nConditions: %s\n\nShared with"
      + " http://www.seasonshare.example";
  // The template has a single Season row. bagSummary fills the Firearms row and priceSummary fills
  // Conditions, and one blank line comes before the attribution.
  String result = String.format(messageFormat, title, seasonDateRange, bagSummary, priceSummary);
  return result;
}

public static String buildWmuShareText(String residentDateRange,
    String nonresidentDateRange, String limitSummary, String priceSummary, String wmus) {
  String messageFormatNonresidentPheasant = "WMUs %s\n\n"
      + "Resident season: %s\n"
      + "Non-resident season: %s\n"
      + "Firearms: %s\n"
      + "Conditions: %s\n"
      + "\n"
      + "\n"
      + "Shared with http://www.seasonshare.example";
  // wmus is the last parameter but fills the heading slot first. limitSummary is shown as Firearms
  // and priceSummary as Conditions, and two blank lines come before the attribution.
  String result = String.format(messageFormatNonresidentPheasant, wmus,
      residentDateRange, nonresidentDateRange, limitSummary, priceSummary);
  return result;
}

public static String buildHarvestShareText(String residentDateRange,
    String nonresidentDateRange, String limitSummary, String priceSummary, String title, String huntCode, String harvestArea) {
  String messageFormatForQuotaHunt = "%s\n\n"
      + "Harvest Area: %s\n"
      + "Hunt Code: %s\n"
      + "Resident season: %s\n"
      + "Non-resident season: %s\n"
      + "Firearms: %s\n"
      + "Conditions: %s\n"
      + "\n"
      + "Shared with http://www.seasonshare.example";
  // The slots run title, harvestArea, huntCode, then the two date ranges. The heading is therefore
  // the title, and the area and code rows come before the season rows.
  String result = String.format(messageFormatForQuotaHunt, title, harvestArea, huntCode,
      residentDateRange, nonresidentDateRange, limitSummary, priceSummary);
  return result;
}

public static String buildWmuShareTextNoFirearms(String residentDateRange,
    String nonresidentDateRange, String priceSummary, String wmus) {
  String messageFormatNonresidentPheasant = "WMUs %s\n\n"
      + "Resident season: %s\n"
      + "Non-resident season: %s\n"
      + "Conditions: %s\n"
      + "\n"
      + "\n"
      + "Shared with http://www.seasonshare.example";
  // This is the layout of buildWmuShareText without the Firearms row, so it takes four values,
  // with wmus again filling the heading.
  String result = String.format(messageFormatNonresidentPheasant, wmus,
      residentDateRange, nonresidentDateRange, priceSummary);
  return result;
}

public static String buildTitledShareText(String residentDateRange,
    String nonresidentDateRange, String firearmsSummary, String priceSummary, String title) {
  String messageFormat = "%s\n\n"
      + "Resident season: %s\n"
      + "Non-resident season: %s\n"
      + "Firearms: %s\n"
      + "Conditions: %s\n"
      + "\n"
      + "\n"
      + "Shared with http://www.seasonshare.example";
  // title is passed last but fills the heading slot. Two blank lines come before the attribution.
  String result = String.format(messageFormat, title,
      residentDateRange, nonresidentDateRange, firearmsSummary, priceSummary);
  return result;
}

public static String buildTitledShareTextSingleBreak(String residentDateRange,
    String nonresidentDateRange, String firearmsSummary, String priceSummary, String title) {
  String messageFormat = "%s\n\n"
      + "Resident season: %s\n"
      + "Non-resident season: %s\n"
      + "Firearms: %s\n"
      + "Conditions: %s\n"
      + "\n"
      + "Shared with http://www.seasonshare.example";
  // This differs from buildTitledShareText only in having one blank line, not two, before the
  // attribution.
  String result = String.format(messageFormat, title,
      residentDateRange, nonresidentDateRange, firearmsSummary, priceSummary);
  return result;
}

public static String buildWmuSeasonShareText(String residentDateRange,
    String nonresidentDateRange, String limitSummary, String priceSummary, String wmus) {
  String messageFormatNonresidentPheasant = "WMUs %s\n\n"
      + "Resident season: %s\n"
      + "Non-resident season: %s\n"
      + "Firearms: %s\n"
      + "Conditions: %s\n"
      + "\n"
      + "\n"
      + "Shared with http://www.seasonshare.example";
  // For the same arguments this produces exactly the same text as buildWmuShareText.
  String result = String.format(messageFormatNonresidentPheasant, wmus,
      residentDateRange, nonresidentDateRange, limitSummary, priceSummary);
  return result;
}

public static String buildWmuOpeningShareText(String residentDateRange,
    String nonresidentDateRange, String limitSummary, String priceSummary, String wmus) {
  String messageFormatNonresidentPheasant = "WMUs %s"
      + "\n\nResident season: %s"
      + "\nNon-resident season: %s"
      + "\nFirearms: %s"
      + "\nConditions: %s"
      + "\n\n"
      + "\nShared with http://www.seasonshare.example";
  // Each piece here starts with its newline instead of ending with one, but the joined template
  // matches buildWmuShareText character for character.
  String result = String.format(messageFormatNonresidentPheasant, wmus,
      residentDateRange, nonresidentDateRange, limitSummary, priceSummary);
  return result;
}

public static String buildTitledSeasonShareText(String residentDateRange,
    String nonresidentDateRange, String firearmsSummary, String priceSummary, String title) {
  String messageFormat = "%s\n\n"
      + "Resident season: %s\n"
      + "Non-resident season: %s\n"
      + "Firearms: %s\n"
      + "Conditions: %s\n"
      + "\n"
      + "\n"
      + "Shared with http://www.seasonshare.example";
  // This uses the same template and slot order as buildTitledShareText.
  String result = String.format(messageFormat, title,
      residentDateRange, nonresidentDateRange, firearmsSummary, priceSummary);
  return result;
}

public static String buildWmuHuntShareText(String residentDateRange,
    String nonresidentDateRange, String limitSummary, String priceSummary, String wmus) {
  String messageFormatNonresidentPheasant = "WMUs %s\n\n"
      + "Resident season: %s\n"
      + "Non-resident season: %s\n"
      + "Firearms: %s\n"
      + "Conditions: %s\n"
      + "\n"
      + "\n"
      + "Shared with http://www.seasonshare.example";
  // For the same arguments this gives the same output as buildWmuShareText.
  String result = String.format(messageFormatNonresidentPheasant, wmus,
      residentDateRange, nonresidentDateRange, limitSummary, priceSummary);
  return result;
}

public static String buildTitledOpeningShareText(String residentDateRange,
    String nonresidentDateRange, String firearmsSummary, String priceSummary, String title) {
  String messageFormat = "%s\n\n"
      + "Resident season: %s\n"
      + "Non-resident season: %s\n"
      + "Firearms: %s\n"
      + "Conditions: %s\n"
      + "\n"
      + "\n"
      + "Shared with http://www.seasonshare.example";
  // For the same arguments this gives the same output as buildTitledShareText.
  String result = String.format(messageFormat, title,
      residentDateRange, nonresidentDateRange, firearmsSummary, priceSummary);
  return result;
}

public static String buildTitledHuntShareText(String residentDateRange,
    String nonresidentDateRange, String firearmsSummary, String priceSummary, String title) {
  String messageFormat = "%s\n\n"
      + "Resident season: %s\n"
      + "Non-resident season: %s\n"
      + "Firearms: %s\n"
      + "Conditions: %s\n"
      + "\n"
      + "\n"
      + "Shared with http://www.seasonshare.example";
  // For the same arguments this gives the same output as buildTitledShareText.
  String result = String.format(messageFormat, title,
      residentDateRange, nonresidentDateRange, firearmsSummary, priceSummary);
  return result;
}
}
