package fr.torrovio.customitemdata.api;

import com.mojang.serialization.Codec;

/**
 * Contrat pour tout type de données personnalisé dans l'API ItemDataFramework.
 *
 * Pour enregistrer un type personnalisé :
 *   <pre>
 *   public static final CustomDataType&lt;MaDonnee&gt; MA_DONNEE = new MonTypeImpl();
 *
 *   // Utilisation :
 *   ItemDataAPI.set(stack, "ma_cle", valeur, MonDonneeType.INSTANCE);
 *   Optional&lt;MaDonnee&gt; result = ItemDataAPI.get(stack, "ma_cle", MonDonneeType.INSTANCE);
 *   </pre>
 *
 * Tout type implémentant cette interface bénéficie automatiquement de :
 * <ul>
 *   <li>La lecture / écriture via {@link ItemDataAPI}</li>
 *   <li>L'affichage dans les tooltips (via {@link #display(String)})</li>
 * </ul>
 *
 * @param <T> Le type Java encapsulé par ce type de données.
 */
public interface CustomDataType<T> {

    /**
     * Identifiant unique de ce type.
     */
    String getId();

    /**
     * Codec pour la sérialisation de {@code T}.
     */
    Codec<T> getCodec();

    /**
     * Encode une valeur Java en sa représentation textuelle.
     * Cette chaîne est stockée directement dans {@code ItemDataComponent}.
     */
    String encode(T value);

    /**
     * Décode la représentation textuelle en une valeur Java.
     */
    T decode(String raw);

    /**
     * Chaîne d'affichage pour les tooltips et les messages de commande.
     * Par défaut : {@link #decode(String)}.toString().
     * Peut être surchargée pour un formatage personnalisé.
     */
    default String display(String raw) {
        // Any exception from decode propagates to the caller; the tooltip code catches it and
        // shows the raw value with an error marker. A decode that returns null makes this call
        // throw. Schema entries refer to a type by the id returned from getId.
        return decode(raw).toString();
    }
}
