/*
 * Holds one hunting round's outcome: a single lucky hunter, a list of rewards, a list of ranked
 * hunters and the monster data. equals and hashCode use only luckyDog, awards and ranking, so two
 * results that differ only in monster are equal. toString does print monster. The three-argument
 * constructor leaves monster null until setMonster is called.
 */
package com.bratevo.pipixiong.bean.result;

import com.bratevo.pipixiong.bean.MonsterHunter;
import com.bratevo.pipixiong.bean.MonsterHuntingReward;
import com.bratevo.pipixiong.protocol.MonsterProtocol;

import java.util.List;

/**
 * <p> 怪兽打猎响应数据，有用户信息列表，有个大福星
 */
public class MonsterHuntingResult {
    private MonsterHunter luckyDog;
    private List<MonsterHuntingReward> awards;
    private List<MonsterHunter> ranking;
    /**
     * Left out of equals and hashCode, so it can change without changing equality or the hash.
     */
    private MonsterProtocol.DataBean monster;

    public MonsterHuntingResult() {
    }

    public MonsterHuntingResult(MonsterHunter luckyDog, List<MonsterHuntingReward> awards, List<MonsterHunter> ranking) {
        this.luckyDog = luckyDog;
        this.awards = awards;
        this.ranking = ranking;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof is false for null, so a null argument returns false here. It also accepts
        // subclasses.
        if (!(obj instanceof MonsterHuntingResult)) {
            return false;
        }

        MonsterHuntingResult result = (MonsterHuntingResult)obj;
        // Each check treats two nulls as equal and otherwise uses the field's own equals. For the
        // lists, List.equals needs the same elements in the same order.
        boolean luckyDog = getLuckyDog() == null ? result.getLuckyDog() == null : getLuckyDog().equals(result.getLuckyDog());
        boolean awards = getAwards() == null ? result.getAwards() == null : getAwards().equals(result.getAwards());
        boolean ranking = getRanking() == null ? result.getRanking() == null : getRanking().equals(result.getRanking());

        return luckyDog && awards && ranking;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields with the usual 31 multiplier, counting null as 0, so
        // equal results get equal hash codes.
        int result = getLuckyDog() == null ? 0 : getLuckyDog().hashCode();
        result = 31 * result + (getAwards() == null ? 0 : getAwards().hashCode());
        result = 31 * result + (getRanking() == null ? 0 : getRanking().hashCode());
        return result;
    }

    public MonsterHunter getLuckyDog() {
        return luckyDog;
    }

    public List<MonsterHuntingReward> getAwards() {
        return awards;
    }

    public List<MonsterHunter> getRanking() {
        return ranking;
    }

    public void setRanking(List<MonsterHunter> ranking) {
        this.ranking = ranking;
    }

    public void setAwards(List<MonsterHuntingReward> awards) {
        this.awards = awards;
    }

    public void setLuckyDog(MonsterHunter luckyDog) {
        this.luckyDog = luckyDog;
    }

    @Override
    public String toString() {
        return "MonsterHuntingResult{" +
                "luckyDog=" + luckyDog +
                ", awards=" + awards +
                ", ranking=" + ranking +
                ", monster=" + monster +
                '}';
    }

    public MonsterProtocol.DataBean getMonster() {
        return monster;
    }

    public void setMonster(MonsterProtocol.DataBean monster) {
        this.monster = monster;
    }
}
