/*
 * Wraps an ArticleModel so Android can pass it through a Parcel: writeToParcel flattens the model
 * and its image, country and tag sub-objects field by field, and the Parcel constructor rebuilds
 * them by reading back in exactly the same order. Each nullable object is preceded by an int flag,
 * -1 for null and 1 for present. The creator is what the platform calls to rebuild the wrapper,
 * and getParcel hands the model back to callers.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class ArticleModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.selvedor.common.Models.ArticleModel>
{

    private com.selvedor.common.Models.ArticleModel articleModel;
    @SuppressWarnings("UnusedDeclaration")
    public final static ArticleModel$$Parcelable.ArticleModelParcelableCreator CREATOR = new ArticleModel$$Parcelable.ArticleModelParcelableCreator();

    public ArticleModel$$Parcelable(Parcel parcel) {
        // The first int is the null flag written by writeToParcel; -1 means no model data follows
        // it.
        if (parcel.readInt() == -1) {
            articleModel = null;
        } else {
            articleModel = readArticleModel(parcel);
        }
    }

    public ArticleModel$$Parcelable(com.selvedor.common.Models.ArticleModel articleModel) {
        this.articleModel = articleModel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (articleModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeArticleModel(articleModel, parcel, flags);
        }
    }

    /**
     * Reads must mirror writeArticleModel field for field: image flag and body, country flag and
     * body, seven strings, tag count and tags, id, date, then two strings. Adding or moving a
     * field on one side only would shift every later read onto the wrong value.
     */
    private com.selvedor.common.Models.ArticleModel readArticleModel(Parcel parcel) {
        ArticleTagModel[] tags = null;
        com.selvedor.common.Models.ArticleModel model = new com.selvedor.common.Models.ArticleModel();
        model.image = ((parcel.readInt() == -1)?null:readImageModel(parcel));
        model.country = ((parcel.readInt() == -1)?null:readCountryModel(parcel));
        model.author = parcel.readString();
        model.htmlUrl = parcel.readString();
        model.title = parcel.readString();
        model.type = parcel.readString();
        model.content = parcel.readString();
        model.url = parcel.readString();
        model.htmlContent = parcel.readString();
        // A tag count of -1 restores a null array; otherwise each slot has its own flag, e.g.
        // count 2, then 1 with name, id and type, then -1 yields one tag followed by a null slot.
        int size = parcel.readInt();
        if (size < 0) {
            tags = null;
        } else {
            tags = new ArticleTagModel[size];
            for (int i = 0; (i < tags.length); i ++) {
                tags[i] = ((parcel.readInt() == -1)?null:readArticleTagModel(parcel));
            }
        }
        model.tags = tags;
        model.id = parcel.readString();
        // The date travels as a Serializable, so a null date is carried by the Parcel itself and
        // needs no separate flag.
        model.publishedDate = ((java.util.Date) parcel.readSerializable());
        model.relatedArticlesUrl = parcel.readString();
        model.slug = parcel.readString();
        return model;
    }

    private ImageModel readImageModel(Parcel parcel) {
        com.selvedor.common.Models.ImageModel imageModel = new com.selvedor.common.Models.ImageModel();
        imageModel.thumbnail = parcel.readString();
        imageModel.large = parcel.readString();
        return imageModel;
    }

    private CountryModel readCountryModel(Parcel parcel) {
        com.selvedor.common.Models.CountryModel countryModel = new com.selvedor.common.Models.CountryModel();
        countryModel.englishName = parcel.readString();
        countryModel.code = parcel.readString();
        countryModel.name = parcel.readString();
        return countryModel;
    }

    private ArticleTagModel readArticleTagModel(Parcel parcel) {
        com.selvedor.common.Models.ArticleTagModel articleTagModel = new com.selvedor.common.Models.ArticleTagModel();
        articleTagModel.name = parcel.readString();
        articleTagModel.id = parcel.readString();
        articleTagModel.type = parcel.readString();
        return articleTagModel;
    }

    private void writeArticleModel(com.selvedor.common.Models.ArticleModel model, Parcel parcel, int flags) {
        // These null checks write the flags that readArticleModel tests before it builds an
        // ImageModel or a CountryModel.
        if (model.image == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeImageModel(model.image, parcel, flags);
        }
        if (model.country == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeCountryModel(model.country, parcel, flags);
        }
        parcel.writeString(model.author);
        parcel.writeString(model.htmlUrl);
        parcel.writeString(model.title);
        parcel.writeString(model.type);
        parcel.writeString(model.content);
        parcel.writeString(model.url);
        parcel.writeString(model.htmlContent);
        if (model.tags == null) {
            parcel.writeInt(-1);
        } else {
            // The length goes first so the reader can size the array before it reads the elements.
            parcel.writeInt(model.tags.length);
            for (ArticleTagModel articleTagModel : model.tags) {
                if (articleTagModel == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeArticleTagModel(articleTagModel, parcel, flags);
                }
            }
        }
        parcel.writeString(model.id);
        parcel.writeSerializable(model.publishedDate);
        parcel.writeString(model.relatedArticlesUrl);
        parcel.writeString(model.slug);
    }

    /**
     * Field order here must match readImageModel: thumbnail, then large.
     */
    private void writeImageModel(ImageModel imageModel, Parcel parcel, int flags) {
        parcel.writeString(imageModel.thumbnail);
        parcel.writeString(imageModel.large);
    }

    /**
     * Order matches readCountryModel: englishName, code, name.
     */
    private void writeCountryModel(CountryModel countryModel, Parcel parcel, int flags) {
        parcel.writeString(countryModel.englishName);
        parcel.writeString(countryModel.code);
        parcel.writeString(countryModel.name);
    }

    /**
     * Order matches readArticleTagModel: name, id, type.
     */
    private void writeArticleTagModel(ArticleTagModel articleTagModel, Parcel parcel, int flags) {
        parcel.writeString(articleTagModel.name);
        parcel.writeString(articleTagModel.id);
        parcel.writeString(articleTagModel.type);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.selvedor.common.Models.ArticleModel getParcel() {
        return articleModel;
    }

    /**
     * Rebuilds wrappers from a parcel and allocates arrays of them when the platform asks.
     */
    public static final class ArticleModelParcelableCreator
        implements Parcelable.Creator<ArticleModel$$Parcelable>
    {


        @Override
        public ArticleModel$$Parcelable createFromParcel(Parcel parcel) {
            return new ArticleModel$$Parcelable(parcel);
        }

        @Override
        public ArticleModel$$Parcelable[] newArray(int size) {
            return new ArticleModel$$Parcelable[size] ;
        }

    }

}
