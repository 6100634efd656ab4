package com.valrevik.lockscreen.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrevik.lockscreen.bean.ShortcutBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortcutRepositoryTest {

    @Test
    public void savesListsByKindReplacesAndRemoves() {
        ShortcutRepository repository = ShortcutRepository.getInstance();
        repository.saveShortcut(new ShortcutBean(null, true, "com.example.mail", 0, 0));
        repository.saveShortcut(new ShortcutBean(null, false, null, 42, 2));

        List<ShortcutBean> apps = repository.getEnabledShortcuts();
        assertEquals(1, apps.size());
        assertEquals("com.example.mail", apps.get(0).getPkgName());
        List<ShortcutBean> contacts = repository.getDisabledShortcuts();
        assertEquals(1, contacts.size());
        assertEquals(42, contacts.get(0).getContactId());
        assertEquals(2, contacts.get(0).getNumberType());

        // deleteShortcut writes the changed row back (a replaced entry) ...
        ShortcutBean app = apps.get(0);
        app.setPkgName("com.example.camera");
        repository.deleteShortcut(app);
        assertEquals("com.example.camera", repository.getEnabledShortcuts().get(0).getPkgName());

        // ... and updateShortcut removes it.
        repository.updateShortcut(repository.getDisabledShortcuts().get(0));
        assertTrue(repository.getDisabledShortcuts().isEmpty());
        assertEquals(1, repository.getEnabledShortcuts().size());
    }
}
