/*
 * Builds a registry that maps each model class to a factory, and each factory turns an instance
 * into its matching $$Parcelable wrapper. The constructor fills the map once with 28 entries, one
 * per model, and get hands out that same map object rather than a copy. Each factory is a
 * stateless nested class whose buildParcelable passes its input straight to the wrapper's
 * constructor, so all conversion work lives in the wrapper types. Registering a model takes both a
 * factory class and a put in the constructor; a factory class alone adds no entry.
 */
package org.parceler;

import com.selvedor.common.Models.AreaModel;
import com.selvedor.common.Models.AreaModel$$Parcelable;
import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Models.ArticleModel$$Parcelable;
import com.selvedor.common.Models.ArticleTagModel;
import com.selvedor.common.Models.ArticleTagModel$$Parcelable;
import com.selvedor.common.Models.BettingMatchModel;
import com.selvedor.common.Models.BettingMatchModel$$Parcelable;
import com.selvedor.common.Models.BookingPlayerModel;
import com.selvedor.common.Models.BookingPlayerModel$$Parcelable;
import com.selvedor.common.Models.CommentModel;
import com.selvedor.common.Models.CommentModel$$Parcelable;
import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.Models.CompetitionModel$$Parcelable;
import com.selvedor.common.Models.ConfigurationCustomMenuItem;
import com.selvedor.common.Models.ConfigurationCustomMenuItem$$Parcelable;
import com.selvedor.common.Models.ConfigurationModel;
import com.selvedor.common.Models.ConfigurationModel$$Parcelable;
import com.selvedor.common.Models.CountryModel;
import com.selvedor.common.Models.CountryModel$$Parcelable;
import com.selvedor.common.Models.FeedModel;
import com.selvedor.common.Models.FeedModel$$Parcelable;
import com.selvedor.common.Models.GoalModel;
import com.selvedor.common.Models.GoalModel$$Parcelable;
import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.Models.HomeIntentModel$$Parcelable;
import com.selvedor.common.Models.ImageModel;
import com.selvedor.common.Models.ImageModel$$Parcelable;
import com.selvedor.common.Models.LineupPlayerModel;
import com.selvedor.common.Models.LineupPlayerModel$$Parcelable;
import com.selvedor.common.Models.MatchEventModel;
import com.selvedor.common.Models.MatchEventModel$$Parcelable;
import com.selvedor.common.Models.MatchEventsList;
import com.selvedor.common.Models.MatchEventsList$$Parcelable;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.common.Models.MatchModel$$Parcelable;
import com.selvedor.common.Models.PlayerModel;
import com.selvedor.common.Models.PlayerModel$$Parcelable;
import com.selvedor.common.Models.RoundModel;
import com.selvedor.common.Models.RoundModel$$Parcelable;
import com.selvedor.common.Models.SeasonModel;
import com.selvedor.common.Models.SeasonModel$$Parcelable;
import com.selvedor.common.Models.SubstituteModel;
import com.selvedor.common.Models.SubstituteModel$$Parcelable;
import com.selvedor.common.Models.SubstitutionModel;
import com.selvedor.common.Models.SubstitutionModel$$Parcelable;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Models.TeamModel$$Parcelable;
import com.selvedor.common.Models.TeamStatsModel;
import com.selvedor.common.Models.TeamStatsModel$$Parcelable;
import com.selvedor.common.Models.UserBettingModel;
import com.selvedor.common.Models.UserBettingModel$$Parcelable;
import com.selvedor.common.Models.UserModel;
import com.selvedor.common.Models.UserModel$$Parcelable;
import com.selvedor.common.Models.VideoModel;
import com.selvedor.common.Models.VideoModel$$Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements Repository so that the whole class-to-factory table can be read through get.
 */
public class Parceler$$Parcels implements Repository<Parcels.ParcelableFactory> {
  /**
   * The raw Class keys and raw factory values mean the compiler does not check that a key matches
   * its factory's type; only the puts below keep each pair aligned. Keys are exact Class objects,
   * so a subclass of a model is a separate key with no entry here.
   */
  private final Map<Class, Parcels.ParcelableFactory> factories = new HashMap<Class, Parcels.ParcelableFactory>();
  public Parceler$$Parcels() {
    // The order of the puts has no effect because every key is distinct; a repeated key would
    // replace the earlier factory.
    factories.put(MatchEventModel.class, new MatchEventModelFactory());
    factories.put(TeamModel.class, new TeamModelFactory());
    factories.put(ArticleModel.class, new ArticleModelFactory());
    factories.put(TeamStatsModel.class, new TeamStatsModelFactory());
    factories.put(UserBettingModel.class, new UserBettingModelFactory());
    factories.put(ConfigurationModel.class, new ConfigurationModelFactory());
    factories.put(CountryModel.class, new CountryModelFactory());
    factories.put(SubstitutionModel.class, new SubstitutionModelFactory());
    factories.put(AreaModel.class, new AreaModelFactory());
    factories.put(PlayerModel.class, new PlayerModelFactory());
    factories.put(HomeIntentModel.class, new HomeIntentModelFactory());
    factories.put(GoalModel.class, new GoalModelFactory());
    factories.put(LineupPlayerModel.class, new LineupPlayerModelFactory());
    factories.put(SubstituteModel.class, new SubstituteModelFactory());
    factories.put(BookingPlayerModel.class, new BookingPlayerModelFactory());
    factories.put(CompetitionModel.class, new CompetitionModelFactory());
    factories.put(MatchEventsList.class, new MatchEventsListFactory());
    factories.put(ConfigurationCustomMenuItem.class, new ConfigurationCustomMenuItemFactory());
    factories.put(SeasonModel.class, new SeasonModelFactory());
    factories.put(ArticleTagModel.class, new ArticleTagModelFactory());
    factories.put(CommentModel.class, new CommentModelFactory());
    factories.put(VideoModel.class, new VideoModelFactory());
    factories.put(ImageModel.class, new ImageModelFactory());
    factories.put(UserModel.class, new UserModelFactory());
    factories.put(MatchModel.class, new MatchModelFactory());
    factories.put(BettingMatchModel.class, new BettingMatchModelFactory());
    factories.put(FeedModel.class, new FeedModelFactory());
    // One factory instance per model is created here and reused for every conversion of that type.
    factories.put(RoundModel.class, new RoundModelFactory());
  }

  @Override
  public Map<Class, Parcels.ParcelableFactory> get() {
    // Returns the field itself, so any change a caller makes to the map shows up in every later
    // call.
    return factories;
  }

  /**
   * Each factory declares buildParcelable with the concrete wrapper as its return type, which Java
   * allows as a covariant return; callers holding the interface see only the interface type.
   */
  private static final class VideoModelFactory implements Parcels.ParcelableFactory<VideoModel> {
    @Override
    public VideoModel$$Parcelable buildParcelable(VideoModel input) {
      // The input is not checked here; what the wrapper constructor does with it decides the
      // outcome.
      return new VideoModel$$Parcelable(input);
    }
  }

  /**
   * Like every factory here it has no fields, so the single instance held in the map carries no
   * state from one call to the next.
   */
  private static final class UserModelFactory implements Parcels.ParcelableFactory<UserModel> {
    @Override
    public UserModel$$Parcelable buildParcelable(UserModel input) {
      return new UserModel$$Parcelable(input);
    }
  }

  /**
   * The factories are static nested classes, so they hold no reference to the enclosing registry
   * and can be created inside its constructor.
   */
  private static final class UserBettingModelFactory implements Parcels.ParcelableFactory<UserBettingModel> {
    @Override
    public UserBettingModel$$Parcelable buildParcelable(UserBettingModel input) {
      return new UserBettingModel$$Parcelable(input);
    }
  }

  private static final class TeamStatsModelFactory implements Parcels.ParcelableFactory<TeamStatsModel> {
    @Override
    public TeamStatsModel$$Parcelable buildParcelable(TeamStatsModel input) {
      return new TeamStatsModel$$Parcelable(input);
    }
  }

  private static final class TeamModelFactory implements Parcels.ParcelableFactory<TeamModel> {
    @Override
    public TeamModel$$Parcelable buildParcelable(TeamModel input) {
      return new TeamModel$$Parcelable(input);
    }
  }

  /**
   * SubstitutionModel and SubstituteModel are distinct classes with distinct keys; swapping their
   * names in a put would pair a class with the wrong wrapper, and the raw map types would not
   * catch it at compile time.
   */
  private static final class SubstitutionModelFactory implements Parcels.ParcelableFactory<SubstitutionModel> {
    @Override
    public SubstitutionModel$$Parcelable buildParcelable(SubstitutionModel input) {
      return new SubstitutionModel$$Parcelable(input);
    }
  }

  private static final class SubstituteModelFactory implements Parcels.ParcelableFactory<SubstituteModel> {
    @Override
    public SubstituteModel$$Parcelable buildParcelable(SubstituteModel input) {
      return new SubstituteModel$$Parcelable(input);
    }
  }

  private static final class SeasonModelFactory implements Parcels.ParcelableFactory<SeasonModel> {
    @Override
    public SeasonModel$$Parcelable buildParcelable(SeasonModel input) {
      return new SeasonModel$$Parcelable(input);
    }
  }

  private static final class RoundModelFactory implements Parcels.ParcelableFactory<RoundModel> {
    @Override
    public RoundModel$$Parcelable buildParcelable(RoundModel input) {
      return new RoundModel$$Parcelable(input);
    }
  }

  private static final class PlayerModelFactory implements Parcels.ParcelableFactory<PlayerModel> {
    @Override
    public PlayerModel$$Parcelable buildParcelable(PlayerModel input) {
      return new PlayerModel$$Parcelable(input);
    }
  }

  private static final class MatchModelFactory implements Parcels.ParcelableFactory<MatchModel> {
    @Override
    public MatchModel$$Parcelable buildParcelable(MatchModel input) {
      return new MatchModel$$Parcelable(input);
    }
  }

  /**
   * MatchEventsList has its own factory, separate from MatchEventModel below, so a list object and
   * a single event are looked up under different keys.
   */
  private static final class MatchEventsListFactory implements Parcels.ParcelableFactory<MatchEventsList> {
    @Override
    public MatchEventsList$$Parcelable buildParcelable(MatchEventsList input) {
      return new MatchEventsList$$Parcelable(input);
    }
  }

  /**
   * Each call builds a new wrapper and keeps no reference to it.
   */
  private static final class MatchEventModelFactory implements Parcels.ParcelableFactory<MatchEventModel> {
    @Override
    public MatchEventModel$$Parcelable buildParcelable(MatchEventModel input) {
      return new MatchEventModel$$Parcelable(input);
    }
  }

  private static final class LineupPlayerModelFactory implements Parcels.ParcelableFactory<LineupPlayerModel> {
    @Override
    public LineupPlayerModel$$Parcelable buildParcelable(LineupPlayerModel input) {
      return new LineupPlayerModel$$Parcelable(input);
    }
  }

  private static final class ImageModelFactory implements Parcels.ParcelableFactory<ImageModel> {
    @Override
    public ImageModel$$Parcelable buildParcelable(ImageModel input) {
      return new ImageModel$$Parcelable(input);
    }
  }

  private static final class HomeIntentModelFactory implements Parcels.ParcelableFactory<HomeIntentModel> {
    @Override
    public HomeIntentModel$$Parcelable buildParcelable(HomeIntentModel input) {
      return new HomeIntentModel$$Parcelable(input);
    }
  }

  private static final class GoalModelFactory implements Parcels.ParcelableFactory<GoalModel> {
    @Override
    public GoalModel$$Parcelable buildParcelable(GoalModel input) {
      return new GoalModel$$Parcelable(input);
    }
  }

  private static final class FeedModelFactory implements Parcels.ParcelableFactory<FeedModel> {
    @Override
    public FeedModel$$Parcelable buildParcelable(FeedModel input) {
      return new FeedModel$$Parcelable(input);
    }
  }

  private static final class CountryModelFactory implements Parcels.ParcelableFactory<CountryModel> {
    @Override
    public CountryModel$$Parcelable buildParcelable(CountryModel input) {
      return new CountryModel$$Parcelable(input);
    }
  }

  private static final class ConfigurationModelFactory implements Parcels.ParcelableFactory<ConfigurationModel> {
    @Override
    public ConfigurationModel$$Parcelable buildParcelable(ConfigurationModel input) {
      return new ConfigurationModel$$Parcelable(input);
    }
  }

  /**
   * ConfigurationCustomMenuItem does not follow the Model naming of the others, but it is
   * registered the same way, keyed by its own class.
   */
  private static final class ConfigurationCustomMenuItemFactory implements Parcels.ParcelableFactory<ConfigurationCustomMenuItem> {
    @Override
    public ConfigurationCustomMenuItem$$Parcelable buildParcelable(ConfigurationCustomMenuItem input) {
      return new ConfigurationCustomMenuItem$$Parcelable(input);
    }
  }

  private static final class CompetitionModelFactory implements Parcels.ParcelableFactory<CompetitionModel> {
    @Override
    public CompetitionModel$$Parcelable buildParcelable(CompetitionModel input) {
      return new CompetitionModel$$Parcelable(input);
    }
  }

  private static final class CommentModelFactory implements Parcels.ParcelableFactory<CommentModel> {
    @Override
    public CommentModel$$Parcelable buildParcelable(CommentModel input) {
      return new CommentModel$$Parcelable(input);
    }
  }

  private static final class BookingPlayerModelFactory implements Parcels.ParcelableFactory<BookingPlayerModel> {
    @Override
    public BookingPlayerModel$$Parcelable buildParcelable(BookingPlayerModel input) {
      return new BookingPlayerModel$$Parcelable(input);
    }
  }

  /**
   * The nested classes are private, so code outside this file reaches them only through the map
   * returned by get.
   */
  private static final class BettingMatchModelFactory implements Parcels.ParcelableFactory<BettingMatchModel> {
    @Override
    public BettingMatchModel$$Parcelable buildParcelable(BettingMatchModel input) {
      return new BettingMatchModel$$Parcelable(input);
    }
  }

  private static final class ArticleTagModelFactory implements Parcels.ParcelableFactory<ArticleTagModel> {
    @Override
    public ArticleTagModel$$Parcelable buildParcelable(ArticleTagModel input) {
      return new ArticleTagModel$$Parcelable(input);
    }
  }

  private static final class ArticleModelFactory implements Parcels.ParcelableFactory<ArticleModel> {
    @Override
    public ArticleModel$$Parcelable buildParcelable(ArticleModel input) {
      return new ArticleModel$$Parcelable(input);
    }
  }

  private static final class AreaModelFactory implements Parcels.ParcelableFactory<AreaModel> {
    @Override
    public AreaModel$$Parcelable buildParcelable(AreaModel input) {
      // Every one of the 28 factories follows this same one-line pattern, so a new model's factory
      // can copy it with the type names changed.
      return new AreaModel$$Parcelable(input);
    }
  }
}
