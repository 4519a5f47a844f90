package org.telnotia;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The launcher: a title row, then the same eight species and saved-openings rows that start the
 * drawer. The WMU map and help are reached from the drawer only.
 */
public class AnimalsActivity extends DrawerBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setContentView(int) wraps the list in the drawer layout and builds the drawer toggle.
    setContentView(R.layout.options_flat_list);

    ListView animalsList = (ListView) findViewById(R.id.optionsFlatList);
    // The header is row 0, so AnimalsItemClickListener's positions start at 1.
    TextView header = (TextView) getLayoutInflater().inflate(R.layout.options_title_text_view, null);
    header.setText(getString(R.string.animals_title));
    animalsList.addHeaderView(header);
    // Keeps the first eight drawer rows. buildDrawerItems must return at least eight items, or
    // subList throws IndexOutOfBoundsException.
    animalsList.setAdapter(new IconTitleAdapter(this, R.layout.drawer_list_item,
        buildDrawerItems().subList(0, 8)));
    animalsList.setOnItemClickListener(new AnimalsItemClickListener(this));
  }
}
