package shared.common.feature.diagnosis;

import com.dalbevio.smartwear.diagnosis.model.City;

import java.util.Comparator;

/**
 * Orders cities by their pinyin, so that cities of one initial letter stand together.
 */
public class CityComparator implements Comparator<City> {
    public static final CityComparator INSTANCE = new CityComparator();

    @Override
    public int compare(City a, City b) {
        return a.getPinyin().compareToIgnoreCase(b.getPinyin());
    }
}
