// Stand-in for Google Maps' MapFragment: there is no map renderer here, so it shows a blank view
// and keeps the map's state in its GoogleMap.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    public GoogleMap getMap() {
        if (map == null)
            map = new GoogleMap(getActivity());
        return map;
    }
}
