/*
 * Click handler bound to one city string; a click passes that city to the adapter's
 * listener3.onCityClick when a listener is set.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

class CityClickListener implements View.OnClickListener {
    final HomeFragmentAdapter owner;
    final String city;

    CityClickListener(HomeFragmentAdapter owner, String city) {
        this.owner = owner;
        this.city = city;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener3 != null) {
            owner.listener3.onCityClick(city);
        }
    }
}
