package app.dao;

/**
 * Access to the shortcutentry table; implemented by ShortcutDaoImpl.
 */
public interface ShortCutDao {
    void deleteAll();
}
