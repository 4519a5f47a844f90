/*
 * Robolectric tests that query each species' content provider through the application's
 * ContentResolver, using the projections, selections and sort orders its screens pass, and compare
 * one column of the returned rows with the expected sample data. The small helpers build column
 * arrays (cols, concat, prefixed), save an opening into the saved-openings provider the way the
 * species screens do, and read one column of a query into a list in cursor order. Several tests
 * save openings first and then read them back through the saved views, so those assertions rely on
 * the rows inserted earlier in the same test.
 */
package org.telnotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telnotia.deer.DeerContentUris;
import org.telnotia.deer.TagQuotaUris;
import org.telnotia.elk.OpeningViews;
import org.telnotia.elk.OpeningsTable;
import org.telnotia.migratorybirds.OpeningUris;
import org.telnotia.migratorybirds.ViewUris;
import org.telnotia.moose.MooseContentUris;
import org.telnotia.moose.MooseUris;
import org.telnotia.smallgame.AmphibiansSpeciesViewUris;
import org.telnotia.smallgame.FalconrySpeciesViewUris;
import org.telnotia.smallgame.FurbearingSpeciesViewUris;
import org.telnotia.smallgame.GameBirdsSpeciesViewUris;
import org.telnotia.smallgame.OpeningsTableUris;
import org.telnotia.smallgame.SmallMammalsSpeciesViewUris;
import org.telnotia.turkey.OpeningsTableUri;
import org.telnotia.turkey.SavedOpeningsViewUri;
import org.telnotia.util.ShareTextBuilder;
import org.telnotia.util.WmuOpeningsLoader;

/**
 * Each provider answers, through the ContentResolver, the queries its screens make (projections,
 * selections and sort orders as the fragments pass them), with the sample rows of openings.sql.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {
  /**
   * Resident and non-resident season start and end columns, shared by nearly every list and
   * details projection below.
   */
  private static final String[] SEASONS =
      {"seasonResidentStart", "seasonResidentEnd", "seasonNonResidentStart", "seasonNonResidentEnd"};
  /**
   * Weapon flag columns, spliced into projections with concat.
   */
  private static final String[] FLAGS = {"hasBow", "hasGun", "hasMuzzle"};

  /**
   * Resolver of the Robolectric application; every insert, delete and query here goes through it,
   * so the registered providers are reached by URI just as the app reaches them.
   */
  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

  /**
   * Varargs shorthand that returns its arguments as an array, so projections and selection
   * arguments read inline; cols("a", "b") is {"a", "b"}.
   */
  private static String[] cols(String... names) {
    return names;
  }

  /**
   * Joins the arrays in argument order into one projection and keeps duplicates;
   * concat(cols("oid"), FLAGS) gives {"oid", "hasBow", "hasGun", "hasMuzzle"}.
   */
  private static String[] concat(String[]... parts) {
    List<String> all = new ArrayList<String>();
    for (String[] part : parts) {
      all.addAll(Arrays.asList(part));
    }
    return all.toArray(new String[0]);
  }

  /**
   * Qualifies each column with a table name for queries over joined views, keeping length and
   * order; prefixed("elkOpenings.", {"oid"}) gives {"elkOpenings.oid"}.
   */
  private static String[] prefixed(String prefix, String[] names) {
    String[] result = new String[names.length];
    for (int i = 0; i < names.length; i++) {
      result[i] = prefix + names[i];
    }
    return result;
  }

  /** Saves an opening the way the species activities do. */
  private void save(String speciesClassifier, String oid) {
    // The saved row is built from the opening's year, species classifier and oid, the same year
    // and oid the first test's delete matches on.
    HuntOpening opening = new HuntOpening(speciesClassifier, oid);
    ContentValues values = new ContentValues();
    values.put("year", opening.getYear());
    values.put("speciesClassifier", opening.getSpeciesClassifier());
    values.put("oid", opening.getOid());
    // The returned URI is not checked; a failed insert only shows up when a later query misses the
    // row.
    resolver.insert(SavedOpeningsUri.uri, values);
  }

  /** The values of one column of every row the query returns, in order. */
  private List<String> query(Uri uri, String[] projection, String selection, String[] args,
      String sortOrder, String column) {
    Cursor cursor = resolver.query(uri, projection, selection, args, sortOrder);
    List<String> values = new ArrayList<String>();
    // getColumnIndexOrThrow fails the test on a wrong column name instead of yielding -1; the
    // tests read prefixed projections back by the bare name, such as oid for elkOpenings.oid.
    int index = cursor.getColumnIndexOrThrow(column);
    // Values are collected in cursor order, so each expected list also checks the sort order
    // passed in.
    while (cursor.moveToNext()) {
      values.add(cursor.getString(index));
    }
    // Closing after reading keeps the many queries in one test from leaving cursors open.
    cursor.close();
    return values;
  }

  /**
   * Fixed-size list over the arguments; assertEquals compares it with the query's ArrayList
   * element by element through List.equals.
   */
  private static List<String> list(String... values) {
    return Arrays.asList(values);
  }

  /**
   * The opening starts unsaved, is found once saved, and the delete by year and oid removes
   * exactly one row, after which isOpeningSaved answers false again.
   */
  @Test
  public void savedOpeningIsInsertedFoundAndDeletedByYearAndOid() {
    HuntOpening opening = new HuntOpening("turkey", "turkey-1");
    assertFalse(ShareTextBuilder.isOpeningSaved(resolver, opening));

    save(opening.getSpeciesClassifier(), opening.getOid());
    assertTrue(ShareTextBuilder.isOpeningSaved(resolver, opening));

    // The year goes in as a string because selection arguments are strings.
    int deleted = resolver.delete(SavedOpeningsUri.uri, "year = ? AND oid = ?",
        new String[] {String.valueOf(opening.getYear()), opening.getOid()});
    assertEquals(1, deleted);
    assertFalse(ShareTextBuilder.isOpeningSaved(resolver, opening));
  }

  /**
   * Six small-game openings from different categories plus one turkey opening are saved; the
   * small-game saved view must return only the six.
   */
  @Test
  public void openingProviderListsSavedSmallGameOfEveryCategory() {
    save("small-game-wolf-and-coyote-wolf", "sg-wolf-2");
    save("small-game-amphibians-and-reptiles-bullfrog", "sg-amph-1");
    save("small-game-falconry-snowshoe-hare", "sg-falc-2");
    save("small-game-furbearing-raccoon", "sg-fur-2");
    save("small-game-game-birds-pheasant", "sg-bird-2");
    save("small-game-small-mammals-red-squirrel", "sg-mam-2");
    save("turkey", "turkey-1");

    String[] projection = concat(cols("speciesClassifier", "speciesTitle"), FLAGS, cols("oid"),
        SEASONS, cols("areasHunting"));
    // Sorting by speciesClassifier puts amphibians-and-reptiles first, then falconry, furbearing,
    // game-birds and small-mammals, and wolf-and-coyote last; the turkey oid is absent.
    assertEquals(list("sg-amph-1", "sg-falc-2", "sg-fur-2", "sg-bird-2", "sg-mam-2", "sg-wolf-2"),
        query(SavedOpeningsSmallGameUri.uri, projection, null, null,
            "speciesClassifier, seasonResidentStart", "oid"));
  }

  @Test
  public void wmuProviderAnswersOpeningsLoaderAndMap() {
    // The WMUs are passed as "2", "1" and come back as "1", "2", so the result follows the
    // provider's ordering, not the input order.
    assertEquals(list("1", "2"),
        WmuOpeningsLoader.queryWmuDisplayNames(resolver, new ArrayList<String>(list("2", "1"))));

    String[] mapProjection = cols("wmu", "parts", "boundSwLat", "boundSwLng", "boundNeLat", "boundNeLng");
    // No sort order is passed, yet 1, 2, 3, 10 is expected in numeric order, so the order comes
    // from the provider side rather than from this query.
    assertEquals(list("1", "2", "3", "10"),
        query(WmuContract.contentUri, mapProjection, null, null, null, "wmu"));
  }

  @Test
  public void deerProviderAnswersListsDetailsQuotasAndSaved() {
    // List-row projection of the deer screens; details below swaps identity columns for conditions
    // and firearms.
    String[] child = concat(cols("speciesClassifier", "oid"), FLAGS, SEASONS, cols("wmu"));
    String[] details = concat(cols("conditions", "firearms"), FLAGS, SEASONS, cols("wmu"));

    // Sorting by wmu*1, wmu orders WMUs by number first and by text on ties, so "10" comes after
    // "3" and "2" before "2A"; here it yields 1, 2.
    assertEquals(list("1", "2"), query(DeerContentUris.REGULAR_AND_ANTLERLESS_WMUS_URI,
        cols("wmu"), null, null, "wmu*1, wmu", "wmu"));
    // Both wmu and speciesClassifier are needed to narrow the rows to the single deer-anl-2
    // opening.
    assertEquals(list("deer-anl-2"), query(DeerContentUris.REGULAR_AND_ANTLERLESS_OPENINGS_URI,
        child, "wmu = ? AND speciesClassifier = ?", cols("1", "deer-antlerless"), null, "oid"));
    // The details lookup selects one opening by classifier and oid and reads its seasonType, the
    // value "bow" that keys the quota query below.
    assertEquals(list("bow"), query(DeerContentUris.REGULAR_AND_ANTLERLESS_OPENINGS_URI,
        concat(details, cols("seasonType")), "speciesClassifier = ? AND oid = ?",
        cols("deer-antlerless", "deer-anl-2"), null, "seasonType"));
    // Previous-year antlerless quotas are matched by WMU and season type together.
    assertEquals(list("40"), query(TagQuotaUris.ANTLERLESS_PREVIOUS_YEAR_TAG_QUOTAS_URI,
        cols("choice1Allocs", "choice1Apps", "choice2Allocs", "choice2Apps", "quota"),
        "wmu = ? AND seasonType = ?", cols("1", "bow"), null, "quota"));

    assertEquals(list("2", "3"), query(DeerContentUris.CONTROLLED_WMUS_URI,
        cols("wmu"), null, null, "wmu*1, wmu", "wmu"));
    assertEquals(list("D-101"), query(DeerContentUris.CONTROLLED_OPENINGS_URI,
        concat(details, cols("huntCode")), "wmu = ?", cols("2"), null, "huntCode"));
    // Controlled quotas are matched by WMU plus the exact resident season dates, given as text in
    // year-month-day form.
    assertEquals(list("25"), query(TagQuotaUris.CONTROLLED_TAG_QUOTAS_URI,
        cols("choice1Allocs", "choice1Apps", "quota"),
        "wmu = ? AND seasonResidentStart = ? AND seasonResidentEnd = ?",
        cols("2", "2015-12-01", "2015-12-10"), null, "quota"));

    // Two saved deer openings with different classifiers; the types query lists the saved
    // classifiers sorted, so controlled precedes regular.
    save("deer-regular", "deer-reg-2");
    save("deer-controlled", "deer-ctl-1");
    assertEquals(list("deer-controlled", "deer-regular"), query(DeerContentUris.SAVED_OPENING_TYPES_URI,
        cols("speciesClassifier"), null, null, "speciesClassifier", "speciesClassifier"));
    assertEquals(list("deer-reg-2"), query(DeerContentUris.SAVED_OPENINGS_URI, child,
        "speciesClassifier = ?", cols("deer-regular"), "speciesClassifier, wmu * 1, wmu", "oid"));
    // No selection: every saved deer opening.
    assertEquals(list("deer-ctl-1", "deer-reg-2"), query(DeerContentUris.SAVED_OPENINGS_URI, child,
        null, null, "oid", "oid"));
  }

  @Test
  public void elkProviderAnswersListsDetailsAndSaved() {
    // A null projection leaves the columns to the provider; only wmu is read, and 1 precedes 10.
    assertEquals(list("1", "10"), query(OpeningViews.WMUS_URI, null, null, null, "wmu*1, wmu", "wmu"));
    String[] child = concat(cols("oid"), FLAGS, cols("harvestArea"), SEASONS, cols("wmu"));
    assertEquals(list("elk-2"), query(OpeningsTable.OPENINGS_URI, child, "wmu = ?", cols("10"), null, "oid"));

    // The details view joins previous-year draw applications to elkOpenings, so every opening
    // column is qualified with its table; applications is read back by its bare name.
    String[] details = concat(cols("elkPreviousYearTagDrawApplications.applications"),
        prefixed("elkOpenings.", concat(cols("bullSealQuota", "conditions", "cowSealQuota", "firearms",
            "harvestArea", "harvestAreaDescription"), FLAGS, cols("huntCode"), SEASONS, cols("wmu"))));
    assertEquals(list("210"), query(OpeningViews.PREVIOUS_YEAR_TAG_DATA_URI, details,
        "elkOpenings.oid = ?", cols("elk-2"), null, "applications"));

    // Saving elk-2 makes it appear in the saved view, queried with the list projection qualified
    // by elkOpenings.
    save("elk", "elk-2");
    assertEquals(list("elk-2"), query(OpeningViews.SAVED_URI, prefixed("elkOpenings.", child), null, null,
        "elkOpenings.wmu*1, elkOpenings.wmu, elkOpenings.seasonResidentStart", "oid"));
  }

  @Test
  public void mooseProviderAnswersListsDrawDetailsAndSaved() {
    String[] child = concat(cols("oid", "animalType"), FLAGS, SEASONS, cols("wmu"));
    // The projection carries _id alongside wmu, the column an Android CursorAdapter needs.
    assertEquals(list("1", "2"), query(MooseContentUris.drawOpeningsUri, cols("_id", "wmu"), null, null,
        "wmu*1, wmu", "wmu"));
    assertEquals(list("moose-drw-2"), query(MooseUris.DRAW_OPENINGS_URI, child, "wmu = ?", cols("2"),
        null, "oid"));
    // Regular-season WMUs come back as 3 then 10 because of wmu*1; a plain text sort would put
    // "10" before "3".
    assertEquals(list("3", "10"), query(MooseContentUris.regularSeasonOpeningsUri, cols("_id", "wmu"),
        null, null, "wmu*1, wmu", "wmu"));
    assertEquals(list("moose-reg-2"), query(MooseUris.REGULAR_SEASON_OPENINGS_URI,
        concat(cols("oid", "animalType", "conditions", "firearms"), FLAGS, SEASONS, cols("wmu")),
        "wmu = ?", cols("10"), null, "oid"));

    // One draw opening's oid keys the details, group-size, validation-quota and previous-quota
    // queries that follow.
    String[] oid = cols("moose-drw-2");
    assertEquals(list("M-02"), query(MooseUris.DRAW_OPENINGS_URI,
        concat(cols("oid", "animalType", "conditions", "firearms"), FLAGS, cols("huntCode"), SEASONS,
            cols("wmu")), "oid = ?", oid, null, "huntCode"));
    // The projection is qualified with mooseGuaranteedGroupSize, yet the value is read back as
    // groupSize.
    assertEquals(list("2"), query(MooseUris.GUARANTEED_GROUP_SIZES_URI,
        cols("mooseGuaranteedGroupSize.groupSize", "mooseGuaranteedGroupSize.previousYearGroupSize",
            "mooseGuaranteedGroupSize.combinedWithBow"), "oid = ?", oid, null, "groupSize"));
    assertEquals(list("25"), query(MooseUris.VALIDATION_TAG_QUOTAS_URI, cols("animalTags"), "oid = ?",
        oid, null, "animalTags"));
    assertEquals(list("30"), query(MooseUris.PREVIOUS_TAG_QUOTAS_URI,
        cols("pool1Choice1", "pool1Choice2", "pool2Choice1", "pool2Choice2", "quota"), "oid = ?", oid,
        null, "quota"));

    // A regular and a draw opening are saved; sorted by speciesClassifier, moose-draw precedes
    // moose-regular, so moose-drw-2 is listed first.
    save("moose-regular", "moose-reg-1");
    save("moose-draw", "moose-drw-2");
    assertEquals(list("moose-drw-2", "moose-reg-1"), query(MooseContentUris.savedOpeningsUri,
        concat(cols("oid", "animalType"), FLAGS, SEASONS, cols("speciesClassifier", "wmu")), null, null,
        "speciesClassifier, wmu*1, wmu, seasonResidentStart", "oid"));
  }

  @Test
  public void migratoryBirdsProviderAnswersAreasDetailsAndSaved() {
    String[] child = concat(cols("animalGroup", "oid"), FLAGS, cols("seasonStart", "seasonEnd",
        "speciesClassifier"));
    // Areas are sorted by name, giving District 1 then District 2.
    assertEquals(list("District 1", "District 2"), query(ViewUris.areasUri, cols("area"), null, null,
        "area", "area"));
    assertEquals(list("mb-2"), query(OpeningUris.openingsUri, child, "area = ?", cols("District 2"),
        "animalGroup", "oid"));
    // The limits column holds JSON text and is compared verbatim as one string.
    assertEquals(list("[{\"animalGroup\":[\"Geese\"],\"dailyLimit\":{\"quantity\":\"5\"},"
        + "\"possessionLimit\":{\"quantity\":\"15\"}}]"), query(OpeningUris.openingsUri,
        concat(cols("oid", "animalGroup", "area", "areaDescription", "areaWmus", "conditions",
            "firearms"), FLAGS, cols("limits", "seasonStart", "seasonEnd")), "oid = ?", cols("mb-2"),
        null, "limits"));

    // After saving mb-2, the saved-areas view lists only its area, District 2.
    save("migratory-birds", "mb-2");
    assertEquals(list("District 2"), query(ViewUris.savedAreasUri, cols("migratoryBirdsOpenings.area"),
        null, null, "migratoryBirdsOpenings.area", "area"));
    assertEquals(list("mb-2"), query(ViewUris.savedUri, prefixed("migratoryBirdsOpenings.", child),
        "migratoryBirdsOpenings.area = ?", cols("District 2"), "migratoryBirdsOpenings.animalGroup",
        "oid"));
  }

  @Test
  public void smallGameProviderAnswersSpeciesOpeningsAndDetails() {
    // Falconry rows have no weapon flags, so falconryChild and falconryDetails leave FLAGS out.
    String[] child = concat(cols("oid"), FLAGS, cols("areasHunting"), SEASONS, cols("speciesClassifier"));
    String[] falconryChild = concat(cols("oid", "areasHunting"), SEASONS, cols("speciesClassifier"));
    String[] furbearingDetails = concat(cols("conditions", "firearms"), FLAGS, cols("speciesTitle"),
        SEASONS, cols("areasHunting"));
    String[] birdDetails = concat(furbearingDetails, cols("dailyLimit", "possessionLimit"));
    String[] falconryDetails = concat(cols("conditions", "dailyLimit", "possessionLimit", "speciesTitle"),
        SEASONS, cols("areasHunting"));
    // species view, openings table, the list's projection and the details screen's projection
    Object[][] categories = {
        {AmphibiansSpeciesViewUris.amphibiansSpeciesUri, OpeningsTableUris.amphibiansOpeningsUri, child,
            concat(cols("areasNoHunting"), birdDetails)},
        {FalconrySpeciesViewUris.falconrySpeciesUri, OpeningsTableUris.falconryOpeningsUri, falconryChild,
            falconryDetails},
        {FurbearingSpeciesViewUris.furbearingSpeciesUri, OpeningsTableUris.furbearingOpeningsUri, child,
            furbearingDetails},
        {GameBirdsSpeciesViewUris.gameBirdsSpeciesUri, OpeningsTableUris.gameBirdsOpeningsUri, child,
            birdDetails},
        {SmallMammalsSpeciesViewUris.smallMammalsSpeciesUri, OpeningsTableUris.smallMammalsOpeningsUri,
            child, birdDetails}};

    // For each category, each of its two species must have exactly one opening in the list query,
    // and that opening's details query by oid must return one row; the URI or classifier is the
    // assertion message.
    for (Object[] category : categories) {
      // With no projection or selection, the species view returns every species the category
      // offers.
      List<String> species = query((Uri) category[0], null, null, null, null, "speciesClassifier");
      assertEquals(category[0].toString(), 2, species.size());
      for (String classifier : species) {
        List<String> oids = query((Uri) category[1], (String[]) category[2], "speciesClassifier = ?",
            cols(classifier), null, "oid");
        assertEquals(classifier, 1, oids.size());
        assertEquals(classifier, 1, query((Uri) category[1], (String[]) category[3], "oid = ?",
            cols(oids.get(0)), null, "speciesTitle").size());
      }
    }

    // Wolf and coyote are checked outside the loop: with no selection its table returns both
    // openings in oid order.
    assertEquals(list("sg-wolf-1", "sg-wolf-2"),
        query(OpeningsTableUris.wolfCoyoteOpeningsUri, child, null, null, null, "oid"));
    // The hunting areas are stored as JSON array text, here ["3"].
    assertEquals(list("[\"3\"]"), query(OpeningsTableUris.wolfCoyoteOpeningsUri,
        concat(cols("conditions", "firearms"), FLAGS, SEASONS, cols("areasHunting")), "oid = ?",
        cols("sg-wolf-2"), null, "areasHunting"));
    // No projection: every column.
    assertEquals(list("Wolf"), query(OpeningsTableUris.wolfCoyoteOpeningsUri, null, "oid = ?",
        cols("sg-wolf-2"), null, "speciesTitle"));
  }

  @Test
  public void turkeyProviderAnswersListDetailsAndSaved() {
    String[] list = concat(cols("oid"), FLAGS, SEASONS, cols("wmus"));
    // With no sort order, the two turkey openings are expected in oid order.
    assertEquals(list("turkey-1", "turkey-2"), query(OpeningsTableUri.uri, list, null, null, null, "oid"));
    assertEquals(list("1 bearded turkey"), query(OpeningsTableUri.uri,
        concat(cols("bagLimits", "conditions", "firearms"), FLAGS, SEASONS, cols("wmus")), "oid = ?",
        cols("turkey-2"), null, "bagLimits"));

    // Saving turkey-2 makes it the only row of the saved view, queried with columns qualified by
    // turkeyOpenings.
    save("turkey", "turkey-2");
    assertEquals(list("turkey-2"), query(SavedOpeningsViewUri.uri, prefixed("turkeyOpenings.", list),
        null, null, "turkeyOpenings.seasonResidentStart", "oid"));
  }
}
