package lib.kit.app.running.presenter;

import android.text.TextUtils;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;
import com.dalbevio.smartwear.running.model.PersonModel;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The person list arrived: the page keeps it, selects the person asked for (else the one it had,
 * else the user), and loads that person's watch state and today's runs.
 */
public class PersonListConsumer implements Consumer<PersonModel> {
    public final SportPresenter presenter;

    public PersonListConsumer(SportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(PersonModel model) {
        BaseSportFragment page = (BaseSportFragment) presenter.view;
        List<PersonModel.PersonsDTO> persons = model.getPersons();
        if (persons == null || persons.isEmpty() || page.getView() == null) {
            return;
        }
        page.persons = persons;
        String wanted = !TextUtils.isEmpty(page.selectedPersonId) ? page.selectedPersonId
                : page.currentPerson != null ? page.currentPerson.getPersonId() : null;
        int index = page.findSelfPersonIndex();
        for (int i = 0; i < persons.size(); i++) {
            if (TextUtils.equals(persons.get(i).getPersonId(), wanted)) {
                index = i;
            }
        }
        page.selectPerson(index);
        page.updateWatchState();
        page.loadRunData();
    }
}
