package fr.torrovio.customitemdata;

import fr.torrovio.customitemdata.command.ItemDataCommand;
import fr.torrovio.customitemdata.command.ItemRenameCommand;
import fr.torrovio.customitemdata.component.ItemDataComponent;
import fr.torrovio.customitemdata.persistence.SchemaStatePersistence;
import fr.torrovio.customitemdata.schema.SchemaManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Point d'entrée principal du mod ItemDataFramework.
 *
 * Responsabilités :
 *   - Enregistrement du DataComponentType (via ItemDataComponent.register())
 *   - Enregistrement des commandes côté serveur
 *   - Chargement du schéma depuis la persistance au démarrage du serveur
 */
public class CustomItemData implements ModInitializer {

    /** Identifiant du mod, utilisé pour les ressources. */
    public static final String MOD_ID = "customitemdata";

    /** Logger principal du mod. */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Component registration runs first and directly, so ItemDataComponent.TYPE is set up before
     * any command or event handler registered below can run. Commands go through the callback,
     * which hands over the dispatcher each time commands are registered.
     */
    @Override
    public void onInitialize() {
        // 1. Enregistrer le DataComponentType
        ItemDataComponent.register();

        // 2. Enregistrer les commandes
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            ItemDataCommand.register(dispatcher);
            ItemRenameCommand.register(dispatcher);
        });

        // 3. Charger le schéma depuis la persistance au démarrage du serveur
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // The persistent state is obtained from the server instance, so the schema is loaded
            // only once the server has started.
            SchemaStatePersistence state = SchemaStatePersistence.getOrCreate(server);
            SchemaManager.getInstance().loadFromPersistence(state);
            LOGGER.info("[ItemDataFramework] {} paramètre(s) chargé(s) depuis la persistance.",
                    state.getTotalEntryCount());
        });

        LOGGER.info("[ItemDataFramework] Initialisé avec succès.");
    }
}
