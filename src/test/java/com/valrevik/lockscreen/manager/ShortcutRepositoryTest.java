/*
 * Exercises the ShortcutRepository singleton end to end. It saves one app shortcut and one contact
 * shortcut and reads each back through its own list. It then updates the app entry and deletes the
 * contact, checking after each step that only the intended list changed.
 */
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
        // The true flag marks an app shortcut, which is stored with its package name.
        repository.saveShortcut(new ShortcutBean(null, true, "com.example.mail", 0, 0));
        // A contact shortcut: id 42 and number type 2 come back from getContactId and
        // getNumberType.
        repository.saveShortcut(new ShortcutBean(null, false, null, 42, 2));

        List<ShortcutBean> apps = repository.getAppShortcuts();
        assertEquals(1, apps.size());
        assertEquals("com.example.mail", apps.get(0).getPkgName());
        List<ShortcutBean> contacts = repository.getContactShortcuts();
        assertEquals(1, contacts.size());
        assertEquals(42, contacts.get(0).getContactId());
        assertEquals(2, contacts.get(0).getNumberType());

        // updateShortcut writes the changed row back (a replaced entry) ...
        ShortcutBean app = apps.get(0);
        app.setPkgName("com.example.camera");
        repository.updateShortcut(app);
        assertEquals("com.example.camera", repository.getAppShortcuts().get(0).getPkgName());

        // ... and deleteShortcut removes it.
        repository.deleteShortcut(repository.getContactShortcuts().get(0));
        assertTrue(repository.getContactShortcuts().isEmpty());
        // The app list keeps its single entry, so deleting a contact leaves app shortcuts alone.
        assertEquals(1, repository.getAppShortcuts().size());
    }
}
